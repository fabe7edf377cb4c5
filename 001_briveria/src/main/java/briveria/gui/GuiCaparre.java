package briveria.gui;

public class GuiCaparre extends javax.swing.JFrame {

    public GuiCaparre(String idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
