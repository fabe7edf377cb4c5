package briveria.gui;

public class DialogSingleEntry extends javax.swing.JDialog {

    public DialogSingleEntry(java.awt.Frame parent, boolean modal, String titolo, String messaggio, javax.swing.text.Document documento, String valore) {
        super(parent, modal);
        throw new UnsupportedOperationException("issue C");
    }

    public boolean ok() {
        throw new UnsupportedOperationException("issue C");
    }

    public String getInput() {
        throw new UnsupportedOperationException("issue C");
    }
}
