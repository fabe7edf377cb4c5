package briveria.misc;

/** Modello di EofBofTable: celle non modificabili, ordinabile per colonna col tipo dei valori. */
public class TableSorter extends javax.swing.table.DefaultTableModel {

    public TableSorter() {
    }

    @Override
    public boolean isCellEditable(int riga, int colonna) {
        return false;
    }

    @Override
    public Class<?> getColumnClass(int colonna) {
        for (int i = 0; i < getRowCount(); i++) {
            if (getValueAt(i, colonna) != null) {
                return getValueAt(i, colonna).getClass();
            }
        }
        return Object.class;
    }
}
