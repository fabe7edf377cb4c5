package briveria.gui;

public class StartProgress extends javax.swing.JWindow {

    public void run() {
        throw new UnsupportedOperationException("issue A");
    }

    public void stop() {
        throw new UnsupportedOperationException("issue A");
    }
}
