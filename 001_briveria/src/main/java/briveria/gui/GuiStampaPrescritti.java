package briveria.gui;

import briveria.misc.Misc;

/** Elenco Prescritti: un valore (giorni), poi la stampa. */
public class GuiStampaPrescritti extends javax.swing.JFrame {

    public GuiStampaPrescritti() {
        super("Elenco Prescritti");
        jPanel1 = new PanelStampa(this, getTitle(), "Importi non rimborsati da giorni:", "giorni", "365", "prescritti", Misc.templatePrescritti, Misc.tipoStampaDocumenti);
    }

    // Variables declaration
    private PanelStampa jPanel1;
    // End of variables declaration
}
