package briveria.gui;

public class GuiStampaEtichette extends javax.swing.JFrame {

    public GuiStampaEtichette() {
        throw new UnsupportedOperationException("issue C");
    }
}
