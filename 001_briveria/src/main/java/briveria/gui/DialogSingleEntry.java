/*
 * Single-field prompt whose constructor fills and shows itself. When modal, the constructor
 * returns only after OK, Esci or the close button has disposed the dialog, so the caller can read
 * ok() and getInput() right after new.
 */
package briveria.gui;

import briveria.misc.Misc;

/** Chiede un solo valore; si mostra da se'. ok() dice se e' stato confermato, getInput() il valore. */
public class DialogSingleEntry extends javax.swing.JDialog {

    private boolean ok = false;

    public DialogSingleEntry(java.awt.Frame parent, boolean modal, String titolo, String messaggio, javax.swing.text.Document documento, String valore) {
        super(parent, modal);
        initComponents();
        setTitle(titolo);
        jLMessaggio.setText(messaggio);
        // The document is installed before setText so its filtering also applies to the initial
        // value: with a DataTypeDocument, an initial "12a" leaves the field empty.
        jTInput.setDocument(documento);
        // A null value is treated as empty text.
        jTInput.setText(valore == null ? "" : valore);
        getRootPane().setDefaultButton(jBOk);
        setVisible(true);
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLMessaggio = new javax.swing.JLabel();
        jTInput = new javax.swing.JTextField();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        // Closing the window disposes it with ok still false, the same as Esci.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jPanel1.add(jLMessaggio);
        jLMessaggio.setBounds(10, 10, 370, 20);
        jPanel1.add(jTInput);
        jTInput.setBounds(10, 40, 370, 22);

        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel1.add(jBOk);
        jBOk.setBounds(100, 80, 90, 25);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        jPanel1.add(jBEsci);
        jBEsci.setBounds(200, 80, 90, 25);

        getContentPane().add(jPanel1);
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 400x150 window: on a 1920x1080 screen, x = (1920-400)/2 = 760 and y =
        // (1080-150)/2 = 465.
        setBounds((screenSize.width - 400) / 2, (screenSize.height - 150) / 2, 400, 150);
    }

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {
        ok = true;
        dispose();
    }

    public boolean ok() {
        return ok;
    }

    /**
     * Still readable after dispose, because dispose releases the window but leaves the field's
     * document in place.
     */
    public String getInput() {
        return jTInput.getText();
    }

    // Variables declaration
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JLabel jLMessaggio;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTInput;
    // End of variables declaration
}
