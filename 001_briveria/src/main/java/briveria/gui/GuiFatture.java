/*
 * A GuiElenco of the sales whose supplier is this client and that are not yet reimbursed, oldest
 * first. It adds a Rimborsa button that marks the selected sale as reimbursed and reloads the
 * list. The constructor takes the code as a long and passes it to the base as text.
 */
package briveria.gui;

import briveria.misc.ColumnDef;
import briveria.misc.RightAlignTableColumn;

/** Gli importi dovuti al cliente per i suoi articoli venduti e non ancora rimborsati; Rimborsa salda la riga scelta. */
public class GuiFatture extends GuiElenco {

    public GuiFatture(long idCliente) {
        super("Rimborso fatture", String.valueOf(idCliente),
                "SELECT v.id_vendita, v.id_articolo, a.descrizione, to_char(v.data_vendita, 'DD.MM.YYYY'), v.prezzo, v.importo_dovuto"
                + " FROM vendite v JOIN articoli_presenti a ON a.id_articolo = v.id_articolo"
                + " WHERE v.id_fornitore = ? AND NOT v.rimborsato ORDER BY v.data_vendita, v.id_vendita",
                new ColumnDef(0, "VENDITA", 70, new RightAlignTableColumn()), new ColumnDef(1, "ARTICOLO", 70, new RightAlignTableColumn()),
                new ColumnDef(2, "DESCRIZIONE", 290), new ColumnDef(3, "DATA", 90, new RightAlignTableColumn()),
                new ColumnDef(4, "PREZZO", 80, new RightAlignTableColumn()), new ColumnDef(5, "DOVUTO", 80, new RightAlignTableColumn()));
        jBRimborsa = aggiungiPulsante("Rimborsa", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRimborsaActionPerformed(evt);
            }
        });
        jBRimborsa.setMnemonic('R');
    }

    private void jBRimborsaActionPerformed(java.awt.event.ActionEvent evt) {
        // The first column is id_vendita, so selezionato returns the sale code here.
        Long vendita = selezionato();
        if (vendita == null) {
            return;
        }
        // The NOT rimborsato condition means a sale that is already reimbursed matches no row, so
        // a repeated click changes nothing; the reimbursement date is the database's current_date.
        esegui("UPDATE vendite SET rimborsato = true, data_rimborso = current_date WHERE id_vendita = ? AND NOT rimborsato", vendita);
        // The reload runs whatever esegui returned; a reimbursed sale then drops out of the list
        // because the query keeps only unreimbursed rows.
        aggiorna();
    }

    // Variables declaration
    private javax.swing.JButton jBRimborsa;
    // End of variables declaration
}
