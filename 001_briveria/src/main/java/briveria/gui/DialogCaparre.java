package briveria.gui;

import briveria.eventi.GeneraEventoStampa;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/** Caparre: conferma e stampa. */
public class DialogCaparre extends javax.swing.JDialog {

    public DialogCaparre(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jBStampa = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Caparre");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Caparre");
        jPanel1.add(jLTitolo);
        jLTitolo.setBounds(0, 10, 390, 25);

        jLabel1.setText("Stampa l'elenco delle caparre attive.");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(20, 50, 350, 20);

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
        String outputFile = Misc.getOutputPathDocumento("caparre", "");
        new SostituisciTag(Misc.templatePath + Misc.templateCaparre, outputFile);
        new GeneraEventoStampa(outputFile, 1, Misc.tipoStampaDocumenti);
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBStampa;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration
}
