/*
 * A read-only GuiElenco of every sale where this client is the supplier, newest first, reimbursed
 * or not. The reimbursed flag is rendered in SQL as the text SI or NO. No buttons are added, so
 * Esci is the only action.
 */
package briveria.gui;

import briveria.misc.ColumnDef;
import briveria.misc.RightAlignTableColumn;

/** Gli articoli venduti del cliente (mandante), con quanto gli spetta. */
public class GuiVenduto extends GuiElenco {

    public GuiVenduto(String idCliente) {
        super("Venduto", idCliente,
                "SELECT v.id_articolo, a.descrizione, to_char(v.data_vendita, 'DD.MM.YYYY'), v.prezzo, v.importo_dovuto,"
                + " CASE WHEN v.rimborsato THEN 'SI' ELSE 'NO' END FROM vendite v JOIN articoli_presenti a ON a.id_articolo = v.id_articolo"
                + " WHERE v.id_fornitore = ? ORDER BY v.data_vendita DESC, v.id_vendita DESC",
                new ColumnDef(0, "ARTICOLO", 80, new RightAlignTableColumn()), new ColumnDef(1, "DESCRIZIONE", 260),
                new ColumnDef(2, "DATA", 90, new RightAlignTableColumn()), new ColumnDef(3, "PREZZO", 80, new RightAlignTableColumn()),
                new ColumnDef(4, "DOVUTO", 80, new RightAlignTableColumn()), new ColumnDef(5, "RIMBORSATO", 90));
    }
}
