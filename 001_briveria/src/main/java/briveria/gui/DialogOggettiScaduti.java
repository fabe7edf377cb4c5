package briveria.gui;

import briveria.misc.Misc;

/** Oggetti Scaduti: un valore (giorni), poi la stampa. */
public class DialogOggettiScaduti extends javax.swing.JDialog {

    public DialogOggettiScaduti(java.awt.Frame parent, boolean modal) {
        super(parent, "Oggetti Scaduti", modal);
        jPanel1 = new PanelStampa(this, getTitle(), "Scaduti da almeno giorni:", "giorni", "0", "scaduti", Misc.templateOggettiScaduti, Misc.tipoStampaDocumenti);
    }

    // Variables declaration
    private PanelStampa jPanel1;
    // End of variables declaration
}
