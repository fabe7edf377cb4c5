package briveria.gui;

public class GuiCarichi extends javax.swing.JFrame {

    public GuiCarichi(long idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
