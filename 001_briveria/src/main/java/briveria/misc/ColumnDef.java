package briveria.misc;

public class ColumnDef {

    public ColumnDef(int indice, String titolo, int larghezza) {
        throw new UnsupportedOperationException("issue B");
    }

    public ColumnDef(int indice, String titolo, int larghezza, RightAlignTableColumn renderer) {
        throw new UnsupportedOperationException("issue B");
    }
}
