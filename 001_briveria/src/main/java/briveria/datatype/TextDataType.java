/*
 * Swing text model that caps the total length at max and, when maiuscolo is set, upper-cases each
 * insertion before storing it.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Documento di testo con lunghezza massima, facoltativamente tutto maiuscolo. */
public class TextDataType extends PlainDocument {

    private final int max;
    private final boolean maiuscolo;

    public TextDataType(int max, boolean maiuscolo) {
        this.max = max;
        this.maiuscolo = maiuscolo;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // The whole insertion is refused, not cut: with max 5 and 3 characters present, pasting
        // "abc" makes 6, so nothing goes in.
        if (str == null || getLength() + str.length() > max) {
            return;
        }
        super.insertString(offs, maiuscolo ? str.toUpperCase() : str, a);
    }
}
