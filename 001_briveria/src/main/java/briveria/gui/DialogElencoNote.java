package briveria.gui;

import briveria.misc.Misc;

/** Note Clienti: conferma e stampa. */
public class DialogElencoNote extends javax.swing.JDialog {

    public DialogElencoNote(java.awt.Frame parent, boolean modal) {
        super(parent, "Note Clienti", modal);
        jPanel1 = new PanelStampa(this, getTitle(), "Stampa l'elenco dei clienti che hanno note.", null, null, "note", Misc.templateNoteClienti, Misc.tipoStampaDocumenti);
    }

    // Variables declaration
    private PanelStampa jPanel1;
    // End of variables declaration
}
