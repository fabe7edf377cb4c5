/*
 * Lists a client's history by passing GuiElenco a query that joins four row sets. The sets are the
 * client's own loaded items at their price, sales where the client is the buyer, sales where the
 * client is the supplier at the amount owed, and those supplier sales already refunded, dated on
 * the refund.
 */
package briveria.gui;

import briveria.misc.ColumnDef;
import briveria.misc.RightAlignTableColumn;

/** La storia del cliente: carichi, acquisti, articoli venduti e rimborsi, dal piu' recente. */
public class newGuiStoriaCliente extends GuiElenco {

    public newGuiStoriaCliente(String idCliente) {
        // Each ? is compared against a client column: id_cliente in the first two sets and
        // id_fornitore in the last two. ORDER BY uses the raw date column, so the rows come newest
        // first even though the date is shown as DD.MM.YYYY text.
        super("Storia cliente", idCliente,
                "SELECT to_char(data, 'DD.MM.YYYY'), operazione, id_articolo, descrizione, importo FROM ("
                + " SELECT data_carico AS data, 'CARICO' AS operazione, id_articolo, descrizione, prezzo AS importo FROM articoli_presenti WHERE id_cliente = ?"
                + " UNION ALL SELECT v.data_vendita, 'ACQUISTO', v.id_articolo, a.descrizione, v.prezzo FROM vendite v"
                + "  JOIN articoli_presenti a ON a.id_articolo = v.id_articolo WHERE v.id_cliente = ?"
                + " UNION ALL SELECT v.data_vendita, 'VENDUTO', v.id_articolo, a.descrizione, v.importo_dovuto FROM vendite v"
                + "  JOIN articoli_presenti a ON a.id_articolo = v.id_articolo WHERE v.id_fornitore = ?"
                + " UNION ALL SELECT v.data_rimborso, 'RIMBORSO', v.id_articolo, a.descrizione, v.importo_dovuto FROM vendite v"
                + "  JOIN articoli_presenti a ON a.id_articolo = v.id_articolo WHERE v.id_fornitore = ? AND v.rimborsato"
                + ") s ORDER BY data DESC",
                new ColumnDef(0, "DATA", 90, new RightAlignTableColumn()), new ColumnDef(1, "OPERAZIONE", 100),
                new ColumnDef(2, "ARTICOLO", 80, new RightAlignTableColumn()), new ColumnDef(3, "DESCRIZIONE", 320),
                new ColumnDef(4, "IMPORTO", 90, new RightAlignTableColumn()));
    }
}
