package briveria.gui;

public class GuiEditor extends javax.swing.JDialog {

    public GuiEditor(String idCliente, java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        throw new UnsupportedOperationException("issue B");
    }

    public void setText(String testo) {
        throw new UnsupportedOperationException("issue B");
    }

    public void impostaTastiInserimento() {
        throw new UnsupportedOperationException("issue B");
    }
}
