package briveria.gui;

import briveria.datatype.DataTypeDocument;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/** Oggetti Scaduti: un valore (giorni), poi la stampa. */
public class DialogOggettiScaduti extends javax.swing.JDialog {

    public DialogOggettiScaduti(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jTInput.setDocument(new DataTypeDocument());
        jTInput.setText("0");
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jTInput = new javax.swing.JTextField();
        jBStampa = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Oggetti Scaduti");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Oggetti Scaduti");
        jPanel1.add(jLTitolo);
        jLTitolo.setBounds(0, 10, 390, 25);

        jLabel1.setText("Scaduti da almeno giorni:");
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
                dispose();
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
        GestoreVariabiliTemplate.creaVariabile("giorni", jTInput.getText());
        String outputFile = Misc.getOutputPathDocumento("scaduti", "");
        new SostituisciTag(Misc.templatePath + Misc.templateOggettiScaduti, outputFile);
        new GeneraEventoStampa(outputFile, 1, Misc.tipoStampaDocumenti);
        dispose();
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
