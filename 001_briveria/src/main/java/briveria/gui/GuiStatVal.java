package briveria.gui;

public class GuiStatVal extends javax.swing.JFrame {

    public GuiStatVal() {
        throw new UnsupportedOperationException("issue A");
    }
}
