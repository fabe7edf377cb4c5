/*
 * Lists the client's articles that still have stock and adds Reso. Reso sets the selected
 * article's quantity to zero and, when the update touched a row, starts a background thread that
 * removes the article from the web shop. The query and the column set are static and
 * package-visible, so they can be used outside this constructor.
 */
package briveria.gui;

import briveria.misc.ColumnDef;
import briveria.misc.RightAlignTableColumn;
import briveria.web.removeArticoloOnline;

/** Reso al cliente dei suoi articoli in conto vendita: Reso azzera la giacenza e toglie l'articolo dal negozio web. */
public class GuiRitiri extends GuiElenco {

    static final String ARTICOLI_IN_CARICO = "SELECT id_articolo, descrizione, to_char(data_carico, 'DD.MM.YYYY'),"
            + " to_char(data_scadenza, 'DD.MM.YYYY'), prezzo, quantita FROM articoli_presenti WHERE id_cliente = ? AND quantita > 0 ORDER BY id_articolo";

    /**
     * Builds a new array on each call, so each table gets its own ColumnDef objects.
     */
    static ColumnDef[] colonneArticoli() {
        return new ColumnDef[] {new ColumnDef(0, "ARTICOLO", 70, new RightAlignTableColumn()), new ColumnDef(1, "DESCRIZIONE", 300),
            new ColumnDef(2, "CARICO", 90, new RightAlignTableColumn()), new ColumnDef(3, "SCADENZA", 90, new RightAlignTableColumn()),
            new ColumnDef(4, "PREZZO", 80, new RightAlignTableColumn()), new ColumnDef(5, "Q.TA'", 50, new RightAlignTableColumn())};
    }

    public GuiRitiri(long idCliente) {
        super("Reso", String.valueOf(idCliente), ARTICOLI_IN_CARICO, colonneArticoli());
        jBReso = aggiungiPulsante("Reso", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBResoActionPerformed(evt);
            }
        });
        jBReso.setMnemonic('R');
        // Unlike the other lists, this window makes itself visible at the end of its constructor.
        setVisible(true);
    }

    private void jBResoActionPerformed(java.awt.event.ActionEvent evt) {
        Long articolo = selezionato();
        if (articolo == null) {
            return;
        }
        // Matching id_cliente as well keeps the update to this client's articles; a result of 0
        // (no match) or -1 (error) skips the web removal.
        if (esegui("UPDATE articoli_presenti SET quantita = 0 WHERE id_articolo = ? AND id_cliente = ?", articolo, Long.valueOf(idCliente)) > 0) {
            // Runs on its own thread so the event thread does not wait for the web call.
            new Thread(new removeArticoloOnline(articolo.toString())).start();
        }
        aggiorna();
    }

    // Variables declaration
    private javax.swing.JButton jBReso;
    // End of variables declaration
}
