package briveria.gui;

public class GuiVenduto extends javax.swing.JFrame {

    public GuiVenduto(String idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
