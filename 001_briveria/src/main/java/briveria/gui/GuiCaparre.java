/*
 * List of a client's deposits with an insertion row. The GuiElenco superclass receives the query,
 * whose only parameter is the client id, together with the column layout. This class adds article
 * and amount fields plus an Aggiungi button that inserts a deposit and reloads the list.
 */
package briveria.gui;

import java.math.BigDecimal;

import javax.swing.JOptionPane;

import briveria.misc.ColumnDef;
import briveria.misc.RightAlignTableColumn;

/** Le caparre del cliente; Aggiungi ne registra una per un articolo. */
public class GuiCaparre extends GuiElenco {

    public GuiCaparre(String idCliente) {
        // The LEFT JOIN keeps deposits whose article has no row in articoli_presenti, showing an
        // empty description. The CASE turns the boolean attiva into SI/NO, and rows run newest
        // date first, with ties broken by highest id.
        super("Caparre", idCliente,
                "SELECT c.id_caparra, c.id_articolo, a.descrizione, to_char(c.data_caparra, 'DD.MM.YYYY'), c.importo,"
                + " CASE WHEN c.attiva THEN 'SI' ELSE 'NO' END FROM caparre c LEFT JOIN articoli_presenti a ON a.id_articolo = c.id_articolo"
                + " WHERE c.id_cliente = ? ORDER BY c.data_caparra DESC, c.id_caparra DESC",
                new ColumnDef(0, "CAPARRA", 70, new RightAlignTableColumn()), new ColumnDef(1, "ARTICOLO", 70, new RightAlignTableColumn()),
                new ColumnDef(2, "DESCRIZIONE", 320), new ColumnDef(3, "DATA", 90, new RightAlignTableColumn()),
                new ColumnDef(4, "IMPORTO", 80, new RightAlignTableColumn()), new ColumnDef(5, "ATTIVA", 60));
        jLArticolo = new javax.swing.JLabel("Articolo");
        jTArticolo = new javax.swing.JTextField(8);
        jLImporto = new javax.swing.JLabel("Importo");
        jTImporto = new javax.swing.JTextField(8);
        jPInserimento.add(jLArticolo);
        jPInserimento.add(jTArticolo);
        jPInserimento.add(jLImporto);
        jPInserimento.add(jTImporto);
        jBAggiungi = aggiungiPulsante("Aggiungi", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAggiungiActionPerformed(evt);
            }
        });
        jBAggiungi.setMnemonic('A');
    }

    private void jBAggiungiActionPerformed(java.awt.event.ActionEvent evt) {
        long articolo;
        BigDecimal importo;
        try {
            // Both parses share one catch, so an empty or non-numeric value in either field aborts
            // with the warning. Commas become dots, so "12,50" reads as 12.50.
            articolo = Long.parseLong(jTArticolo.getText().trim());
            importo = new BigDecimal(jTImporto.getText().trim().replace(',', '.'));
        } catch (NumberFormatException nfe) {
            JOptionPane.showConfirmDialog(this, "Indicare il codice dell'articolo e l'importo.", "Attenzione", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Columns not listed, such as the date and attiva, are left to the table. The fields are
        // cleared and the list reloaded only when esegui returns more than zero.
        if (esegui("INSERT INTO caparre (id_cliente, id_articolo, importo) VALUES (?, ?, ?)", Long.valueOf(idCliente), articolo, importo) > 0) {
            jTArticolo.setText("");
            jTImporto.setText("");
            aggiorna();
        }
    }

    // Variables declaration
    private javax.swing.JButton jBAggiungi;
    private javax.swing.JLabel jLArticolo;
    private javax.swing.JLabel jLImporto;
    private javax.swing.JTextField jTArticolo;
    private javax.swing.JTextField jTImporto;
    // End of variables declaration
}
