package briveria.gui;

public class newGuiStoriaCliente extends javax.swing.JFrame {

    public newGuiStoriaCliente(String idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
