package briveria.gui;

public class GuiVendita extends javax.swing.JFrame {

    public GuiVendita(String idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
