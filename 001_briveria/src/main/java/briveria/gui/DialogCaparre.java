package briveria.gui;

public class DialogCaparre extends javax.swing.JDialog {

    public DialogCaparre(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        throw new UnsupportedOperationException("issue C");
    }
}
