package briveria.gui;

public class DialogElencoNote extends javax.swing.JDialog {

    public DialogElencoNote(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        throw new UnsupportedOperationException("issue C");
    }
}
