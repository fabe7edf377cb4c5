package briveria.gui;

public class DialogEsecuzioneInCorso extends javax.swing.JDialog {

    public void run() {
        throw new UnsupportedOperationException("issue A");
    }

    public void stop() {
        throw new UnsupportedOperationException("issue A");
    }
}
