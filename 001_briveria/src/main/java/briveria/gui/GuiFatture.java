package briveria.gui;

public class GuiFatture extends javax.swing.JFrame {

    public GuiFatture(long idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
