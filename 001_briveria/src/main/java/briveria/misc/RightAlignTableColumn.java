package briveria.misc;

public class RightAlignTableColumn extends javax.swing.table.DefaultTableCellRenderer {

    public RightAlignTableColumn() {
        throw new UnsupportedOperationException("issue B");
    }
}
