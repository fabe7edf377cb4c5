package briveria.misc;

public class TableSorter extends javax.swing.table.DefaultTableModel {

    public TableSorter() {
        throw new UnsupportedOperationException("issue B");
    }
}
