package briveria.gui;

import briveria.misc.Misc;

/** Ristampa Etichette: un valore (cliente), poi la stampa. */
public class GuiStampaEtichette extends javax.swing.JFrame {

    public GuiStampaEtichette() {
        super("Ristampa Etichette");
        jPanel1 = new PanelStampa(this, getTitle(), "Codice cliente degli oggetti:", "cliente", "", "etichette", Misc.templateEtichette, Misc.tipoStampaEtichette);
    }

    // Variables declaration
    private PanelStampa jPanel1;
    // End of variables declaration
}
