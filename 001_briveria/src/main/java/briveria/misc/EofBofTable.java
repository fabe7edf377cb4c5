/*
 * Swing table whose columns come from the ColumnDef list added before loading. loadDbData rebuilds
 * the model's columns in that list's order, runs the query and copies the chosen result columns
 * into each row. It then applies widths and renderers. Single-row selection and a row sorter on
 * the same model let the user reorder rows by clicking a header.
 */
package briveria.misc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/** Tabella caricata da una query, con le colonne definite da ColumnDef; si ordina cliccando i titoli. */
public class EofBofTable extends javax.swing.JTable {

    private final TableSorter modello;
    private final List<ColumnDef> colonne = new ArrayList<ColumnDef>();

    public EofBofTable(TableSorter modello) {
        super(modello);
        this.modello = modello;
        setRowSorter(new TableRowSorter<TableSorter>(modello));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto resize off, the widths given in each ColumnDef are kept instead of being
        // stretched to fit the table.
        setAutoResizeMode(AUTO_RESIZE_OFF);
    }

    public void addColumnDef(ColumnDef colonna) {
        colonne.add(colonna);
    }

    /** Ricarica le righe dalla query (parametri facoltativi per i ?), nell'ordine delle colonne definite. */
    public void loadDbData(String sql, Object... parametri) {
        // Rows and columns are both cleared, so each call fully replaces the previous contents,
        // including the column set.
        modello.setRowCount(0);
        modello.setColumnCount(0);
        for (ColumnDef c : colonne) {
            modello.addColumn(c.titolo);
        }
        try (PreparedStatement ps = Misc.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < parametri.length; i++) {
                // Parameters are bound in order, the first element to the first ?; the shared
                // connection must already be open.
                ps.setObject(i + 1, parametri[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Object[] riga = new Object[colonne.size()];
                for (int i = 0; i < riga.length; i++) {
                    // ColumnDef indexes count from 0 and JDBC columns from 1, so a ColumnDef with
                    // index 4 reads result column 5.
                    riga[i] = rs.getObject(colonne.get(i).indice + 1);
                }
                modello.addRow(riga);
            }
        } catch (SQLException sqle) {
            // On an SQL error the rows read so far stay in the table, and widths and renderers are
            // still applied below.
            Logger.getLogger(EofBofTable.class.getName()).log(Level.SEVERE, null, sqle);
        }
        // Rebuilding the columns creates new TableColumn objects, so widths and renderers must be
        // set again after every load.
        for (int i = 0; i < colonne.size(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            tc.setPreferredWidth(colonne.get(i).larghezza);
            if (colonne.get(i).renderer != null) {
                tc.setCellRenderer(colonne.get(i).renderer);
            }
        }
    }

    /** Il valore della cella come appare nella riga della tabella (anche riordinata). */
    public Object getValoreAt(int riga, int colonna) {
        // The indexes are view indexes, so after a header-click sort row 0 is the first row shown,
        // not the first one loaded.
        return getValueAt(riga, colonna);
    }
}
