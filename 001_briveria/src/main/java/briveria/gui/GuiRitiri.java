package briveria.gui;

public class GuiRitiri extends javax.swing.JFrame {

    public GuiRitiri(long idCliente) {
        throw new UnsupportedOperationException("issue B");
    }
}
