package briveria.gui;

import java.awt.Window;
import java.util.Stack;

/** Gestione delle finestre: la pila di quelle da rimostrare, la scheda cliente unica, il cambio utente. */
public class GuiMenager {

    private static final Stack<Window> finestre = new Stack<Window>();
    private static GuiDatiCliente datiCliente;
    static MenuPrincipale menu;

    public static void inizializzaDatiClienti() {
        datiCliente = new GuiDatiCliente();
    }

    public static GuiDatiCliente getGuiDatiCliente() {
        return datiCliente;
    }

    public static void memorizzaFinestra(Window finestra) {
        finestre.push(finestra);
    }

    public static void visualizzaFinestraPrecedente() {
        if (!finestre.isEmpty()) {
            finestre.pop().setVisible(true);
        }
    }

    /** Nasconde tutte le finestre, chiede di nuovo l'accesso (senza, il programma termina) e torna al menu principale. */
    public static void showLogin() {
        finestre.clear();
        for (Window w : Window.getWindows()) {
            if (w.isVisible()) {
                w.setVisible(false);
            }
        }
        DialogLogin dl = new DialogLogin(new java.awt.Frame(), true);
        dl.setVisible(true);
        dl.dispose();
        if (!dl.ok()) {
            System.exit(0);
        }
        if (menu == null) {
            new MenuPrincipale();
        } else {
            menu.setVisible(true);
        }
    }
}
