/*
 * Builds the body of a small print window and lays it into the given window at 400 by 160 pixels,
 * centred on the screen. It shows a title, a message and, only when a template variable is named,
 * an input field holding that variable's value. Pressing Stampa stores the variable, fills the
 * template into a new output file and raises a print event for one copy. A dialog closes after
 * printing and a frame stays open. Closing or leaving either kind hides and disposes it, and a
 * frame then brings back the previous window.
 */
package briveria.gui;

import briveria.datatype.DataTypeDocument;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * Corpo delle finestre di stampa del menu Stampe: titolo, messaggio, un valore facoltativo (la
 * variabile del template), Stampa ed Esci. Un dialogo si chiude dopo la stampa; un frame resta
 * aperto e all'uscita torna alla finestra precedente.
 */
public class PanelStampa extends javax.swing.JPanel {

    private final java.awt.Window finestra;
    private final String variabile;
    private final String documento;
    private final String template;
    private final String tipoStampa;

    /** Si mette in finestra; variabile null: nessun valore da chiedere, altrimenti valore e' quello iniziale. */
    public PanelStampa(java.awt.Window finestra, String titolo, String messaggio, String variabile, String valore,
            String documento, String template, String tipoStampa) {
        this.finestra = finestra;
        this.variabile = variabile;
        this.documento = documento;
        this.template = template;
        this.tipoStampa = tipoStampa;
        // The components are created here, so the title, message and field settings below must
        // come after this call.
        initComponents();
        jLTitolo.setText(titolo);
        jLabel1.setText(messaggio);
        if (variabile == null) {
            // With no variable the input field is taken out and the message label grows from 270
            // to 350 pixels to fill its space.
            remove(jTInput);
            jLabel1.setBounds(20, 50, 350, 20);
        } else {
            // The document is installed before the initial value is set, so that value is inserted
            // through it.
            jTInput.setDocument(new DataTypeDocument());
            jTInput.setText(valore);
        }
        // Closing from the title bar takes the same path as Esci, so a frame also returns to the
        // previous window.
        finestra.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exit();
            }
        });
        finestra.add(this);
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // With a 1920 by 1080 screen the window goes to x = (1920 - 400) / 2 = 760 and y = (1080 -
        // 160) / 2 = 460.
        finestra.setBounds((screenSize.width - 400) / 2, (screenSize.height - 160) / 2, 400, 160);
    }

    private void initComponents() {
        jLTitolo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jTInput = new javax.swing.JTextField();
        jBStampa = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setBackground(Misc.getColoreSfondo());
        setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        add(jLTitolo);
        jLTitolo.setBounds(0, 10, 390, 25);

        add(jLabel1);
        jLabel1.setBounds(20, 50, 270, 20);
        add(jTInput);
        jTInput.setBounds(290, 50, 80, 22);

        jBStampa.setBackground(Misc.getColorePulsanti());
        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });
        add(jBStampa);
        jBStampa.setBounds(100, 90, 90, 25);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exit();
            }
        });
        add(jBEsci);
        jBEsci.setBounds(200, 90, 90, 25);
    }

    private void jBStampaActionPerformed(java.awt.event.ActionEvent evt) {
        if (variabile != null) {
            // An empty value prints nothing and leaves the window open.
            if (jTInput.getText().isEmpty()) {
                return;
            }
            // The value is stored before the substitution, so the tag queries run while filling
            // the template can read it.
            GestoreVariabiliTemplate.creaVariabile(variabile, jTInput.getText());
        }
        // An empty extension gives a fresh .html name under the stampe folder, stamped to the
        // millisecond.
        String outputFile = Misc.getOutputPathDocumento(documento, "");
        new SostituisciTag(Misc.templatePath + template, outputFile);
        // One copy, sent to the printer chosen for this print type.
        new GeneraEventoStampa(outputFile, 1, tipoStampa);
        // Only a dialog closes after printing; a frame stays open for more prints.
        if (finestra instanceof javax.swing.JDialog) {
            finestra.dispose();
        }
    }

    private void exit() {
        finestra.setVisible(false);
        finestra.dispose();
        // A dialog just disappears, while a frame hands control back to the window shown before
        // it.
        if (finestra instanceof javax.swing.JFrame) {
            GuiMenager.visualizzaFinestraPrecedente();
        }
    }

    // Variables declaration
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBStampa;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTInput;
    // End of variables declaration
}
