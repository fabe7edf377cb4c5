package briveria.gui;

public class GuiMenager {

    public static void inizializzaDatiClienti() {
        throw new UnsupportedOperationException("issue A");
    }

    public static GuiDatiCliente getGuiDatiCliente() {
        throw new UnsupportedOperationException("issue A");
    }

    public static void memorizzaFinestra(java.awt.Window finestra) {
        throw new UnsupportedOperationException("issue A");
    }

    public static void visualizzaFinestraPrecedente() {
        throw new UnsupportedOperationException("issue A");
    }

    public static void showLogin() {
        throw new UnsupportedOperationException("issue A");
    }
}
