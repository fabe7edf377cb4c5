/*
 * A table cell renderer that differs from the default only in drawing its text right-aligned.
 */
package briveria.misc;

import javax.swing.SwingConstants;

/** Celle allineate a destra. */
public class RightAlignTableColumn extends javax.swing.table.DefaultTableCellRenderer {

    public RightAlignTableColumn() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
