package briveria.gui;

public class DialogOggettiScaduti extends javax.swing.JDialog {

    public DialogOggettiScaduti(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        throw new UnsupportedOperationException("issue C");
    }
}
