/*
 * Lists every article in stock from all consignors, while the client passed in is the buyer. Vendi
 * runs one statement that lowers the stock and records the sale. Only when that records a row does
 * it close the buyer's deposit on the article and start a background removal from the web shop.
 * The list is reloaded in every case.
 */
package briveria.gui;

import briveria.misc.ColumnDef;
import briveria.misc.RightAlignTableColumn;
import briveria.web.removeArticoloOnline;

/**
 * Vendita all'acquirente degli articoli in giacenza: Vendi registra la vendita dell'articolo scelto, con quanto spetta
 * al mandante (il prezzo meno la provvigione della categoria), scala la giacenza e chiude la caparra dell'acquirente
 * sull'articolo; poi toglie l'articolo dal negozio web.
 */
public class GuiVendita extends GuiElenco {

    public GuiVendita(String idCliente) {
        // The query has no ?, so aggiorna binds no parameters and the list is not limited to this
        // client.
        super("Vendita", idCliente,
                "SELECT a.id_articolo, a.descrizione, c.descrizione, f.nome_cognome, a.prezzo, a.quantita"
                + " FROM articoli_presenti a JOIN categorie_merceologiche c ON c.codice_categoria = a.codice_categoria"
                + " JOIN clienti f ON f.id_cliente = a.id_cliente WHERE a.quantita > 0 ORDER BY a.id_articolo",
                new ColumnDef(0, "ARTICOLO", 70, new RightAlignTableColumn()), new ColumnDef(1, "DESCRIZIONE", 250),
                new ColumnDef(2, "CATEGORIA", 110), new ColumnDef(3, "MANDANTE", 150),
                new ColumnDef(4, "PREZZO", 70, new RightAlignTableColumn()), new ColumnDef(5, "Q.TA'", 50, new RightAlignTableColumn()));
        jBVendi = aggiungiPulsante("Vendi", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBVendiActionPerformed(evt);
            }
        });
        jBVendi.setMnemonic('V');
    }

    private void jBVendiActionPerformed(java.awt.event.ActionEvent evt) {
        Long articolo = selezionato();
        if (articolo == null) {
            return;
        }
        Long acquirente = Long.valueOf(idCliente);
        // The CTE's update returns a row only while quantity is above 0, so the insert adds a sale
        // only when stock was available. The first ? is the article and the second is the buyer.
        // With price 50.00 and a commission of 30, the amount due is round(50.00 * 70 / 100, 2) =
        // 35.00.
        int venduti = esegui("WITH a AS (UPDATE articoli_presenti SET quantita = quantita - 1 WHERE id_articolo = ? AND quantita > 0"
                + " RETURNING id_articolo, id_cliente, prezzo, codice_categoria)"
                + " INSERT INTO vendite (id_articolo, id_cliente, id_fornitore, prezzo, importo_dovuto)"
                + " SELECT a.id_articolo, ?, a.id_cliente, a.prezzo, round(a.prezzo * (100 - c.provvigione_categoria) / 100, 2)"
                + " FROM a JOIN categorie_merceologiche c ON c.codice_categoria = a.codice_categoria", articolo, acquirente);
        // venduti counts the inserted sale rows; -1 from an error also fails this test.
        if (venduti > 0) {
            // The result is not checked, since a buyer with no active deposit on the article
            // simply matches nothing.
            esegui("UPDATE caparre SET attiva = false WHERE id_cliente = ? AND id_articolo = ? AND attiva", acquirente, articolo);
            new Thread(new removeArticoloOnline(articolo.toString())).start();
        }
        aggiorna();
    }

    // Variables declaration
    private javax.swing.JButton jBVendi;
    // End of variables declaration
}
