/*
 * Shows a client's protocolled documents, newest first, by giving GuiElenco a query whose single
 * placeholder gets the client code and three column definitions.
 */
package briveria.gui;

import briveria.misc.ColumnDef;
import briveria.misc.RightAlignTableColumn;

/** I documenti protocollati del cliente. */
public class GuiDocumentiProtocollati extends GuiElenco {

    public GuiDocumentiProtocollati(String idCliente) {
        // The date is formatted in SQL as day.month.year text, so the table holds strings, not
        // date values.
        super("Documenti protocollati", idCliente,
                "SELECT id_protocollo, to_char(data_protocollo, 'DD.MM.YYYY'), descrizione FROM documenti_protocollati"
                + " WHERE id_cliente = ? ORDER BY data_protocollo DESC, id_protocollo DESC",
                new ColumnDef(0, "PROTOCOLLO", 90, new RightAlignTableColumn()), new ColumnDef(1, "DATA", 90, new RightAlignTableColumn()),
                new ColumnDef(2, "DESCRIZIONE", 500));
    }
}
