package briveria.gui;

import briveria.misc.Misc;

/** Caparre: conferma e stampa. */
public class DialogCaparre extends javax.swing.JDialog {

    public DialogCaparre(java.awt.Frame parent, boolean modal) {
        super(parent, "Caparre", modal);
        jPanel1 = new PanelStampa(this, getTitle(), "Stampa l'elenco delle caparre attive.", null, null, "caparre", Misc.templateCaparre, Misc.tipoStampaDocumenti);
    }

    // Variables declaration
    private PanelStampa jPanel1;
    // End of variables declaration
}
