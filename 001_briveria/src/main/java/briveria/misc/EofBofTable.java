package briveria.misc;

public class EofBofTable extends javax.swing.JTable {

    public EofBofTable(TableSorter modello) {
        throw new UnsupportedOperationException("issue B");
    }

    public void addColumnDef(ColumnDef colonna) {
        throw new UnsupportedOperationException("issue B");
    }

    public void loadDbData(String sql) {
        throw new UnsupportedOperationException("issue B");
    }

    public Object getValoreAt(int riga, int colonna) {
        throw new UnsupportedOperationException("issue B");
    }
}
