package briveria.gui;

public class GuiStampaPrescritti extends javax.swing.JFrame {

    public GuiStampaPrescritti() {
        throw new UnsupportedOperationException("issue C");
    }
}
