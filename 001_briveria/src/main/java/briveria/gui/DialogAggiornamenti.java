package briveria.gui;

public class DialogAggiornamenti extends javax.swing.JDialog {

    public DialogAggiornamenti(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void inserisciDescrizione(java.net.URL url) {
        throw new UnsupportedOperationException("issue A");
    }

    public void xRiavvio(boolean riavvio) {
        throw new UnsupportedOperationException("issue A");
    }

    public void aggiungiTesto(String testo) {
        throw new UnsupportedOperationException("issue A");
    }

    public void abilitaOk() {
        throw new UnsupportedOperationException("issue A");
    }
}
