package briveria.gui;

public class GuiDocumentiProtocollati extends javax.swing.JFrame {

    public GuiDocumentiProtocollati(String idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
