/*
 * Login dialog. OK passes the trimmed user name and the raw password to Misc.login and closes only
 * on success; Esci or the window's close button close it with ok false. The caller shows the
 * dialog and reads ok() once setVisible returns, which for a modal dialog means after it has been
 * hidden.
 */
package briveria.gui;

import java.awt.Dimension;

import javax.swing.JOptionPane;

import briveria.misc.Misc;

/** Accesso: utente e password controllati sulla tabella utenti. */
public class DialogLogin extends javax.swing.JDialog {

    /**
     * Stays false unless Misc.login accepted the credentials; Esci resets it to false.
     */
    private boolean ok = false;

    public DialogLogin(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jTUtente = new javax.swing.JTextField();
        jPPassword = new javax.swing.JPasswordField();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Accesso");
        setResizable(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Closing via the frame is routed to Esci, so it always counts as a failed login.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                jBEsciActionPerformed(null);
            }
        });
        getContentPane().setLayout(null);
        getContentPane().setBackground(Misc.getColoreSfondo());

        jLabel1.setText("Utente");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(20, 20, 80, 22);
        getContentPane().add(jTUtente);
        jTUtente.setBounds(100, 20, 160, 22);

        jLabel2.setText("Password");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(20, 55, 80, 22);
        getContentPane().add(jPPassword);
        jPPassword.setBounds(100, 55, 160, 22);

        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setText("OK");
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        getContentPane().add(jBOk);
        jBOk.setBounds(50, 95, 90, 26);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setText("Esci");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        getContentPane().add(jBEsci);
        jBEsci.setBounds(150, 95, 90, 26);

        // Pressing Enter in either field triggers OK.
        getRootPane().setDefaultButton(jBOk);
        setSize(290, 170);
        Dimension pos = Misc.centraFinestra(getSize());
        setLocation(pos.width, pos.height);
    }

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the user name is trimmed; the password is passed exactly as typed, so spaces in it
        // count.
        if (Misc.login(jTUtente.getText().trim(), new String(jPPassword.getPassword()))) {
            ok = true;
            // The password field is cleared on both outcomes, so it is not left in the component
            // after the attempt.
            jPPassword.setText("");
            setVisible(false);
        } else {
            // DEFAULT_OPTION with ERROR_MESSAGE gives a single-button error box. The dialog stays
            // open, and focus returns to the emptied password field.
            JOptionPane.showConfirmDialog(this, "Utente o password errati", "ACCESSO", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            jPPassword.setText("");
            jPPassword.requestFocus();
        }
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        ok = false;
        setVisible(false);
    }

    /** L'utente ha avuto accesso. */
    public boolean ok() {
        return ok;
    }

    // Variables declaration
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPasswordField jPPassword;
    private javax.swing.JTextField jTUtente;
    // End of variables declaration
}
