package briveria.misc;

/** Una colonna di EofBofTable: colonna del risultato della query (da 0), titolo, larghezza, allineamento. */
public class ColumnDef {

    int indice;
    String titolo;
    int larghezza;
    RightAlignTableColumn renderer;

    public ColumnDef(int indice, String titolo, int larghezza) {
        this(indice, titolo, larghezza, null);
    }

    public ColumnDef(int indice, String titolo, int larghezza, RightAlignTableColumn renderer) {
        this.indice = indice;
        this.titolo = titolo;
        this.larghezza = larghezza;
        this.renderer = renderer;
    }
}
