package briveria.gui;

public class MenuPrincipale extends javax.swing.JFrame {

    public MenuPrincipale() {
        throw new UnsupportedOperationException("issue A");
    }
}
