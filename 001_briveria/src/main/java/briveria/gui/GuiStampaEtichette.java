package briveria.gui;

import briveria.datatype.DataTypeDocument;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/** Ristampa Etichette: un valore (cliente), poi la stampa. */
public class GuiStampaEtichette extends javax.swing.JFrame {

    public GuiStampaEtichette() {
        initComponents();
        jTInput.setDocument(new DataTypeDocument());
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jTInput = new javax.swing.JTextField();
        jBStampa = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Ristampa Etichette");
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exit();
            }
        });
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Ristampa Etichette");
        jPanel1.add(jLTitolo);
        jLTitolo.setBounds(0, 10, 390, 25);

        jLabel1.setText("Codice cliente degli oggetti:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(20, 50, 270, 20);
        jPanel1.add(jTInput);
        jTInput.setBounds(290, 50, 80, 22);

        jBStampa.setBackground(Misc.getColorePulsanti());
        jBStampa.setMnemonic('S');
        jBStampa.setText("Stampa");
        jBStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaActionPerformed(evt);
            }
        });
        jPanel1.add(jBStampa);
        jBStampa.setBounds(100, 90, 90, 25);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exit();
            }
        });
        jPanel1.add(jBEsci);
        jBEsci.setBounds(200, 90, 90, 25);

        getContentPane().add(jPanel1);
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 400) / 2, (screenSize.height - 160) / 2, 400, 160);
    }

    private void jBStampaActionPerformed(java.awt.event.ActionEvent evt) {
        if (jTInput.getText().isEmpty()) {
            return;
        }
        GestoreVariabiliTemplate.creaVariabile("cliente", jTInput.getText());
        String outputFile = Misc.getOutputPathDocumento("etichette", "");
        new SostituisciTag(Misc.templatePath + Misc.templateEtichette, outputFile);
        new GeneraEventoStampa(outputFile, 1, Misc.tipoStampaEtichette);
    }

    private void exit() {
        setVisible(false);
        dispose();
        GuiMenager.visualizzaFinestraPrecedente();
    }

    // Variables declaration
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBStampa;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTInput;
    // End of variables declaration
}
