package briveria.gui;

public class DialogLogin extends javax.swing.JDialog {

    public DialogLogin(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public boolean ok() {
        throw new UnsupportedOperationException("issue A");
    }
}
