/*
 * Swing text model that lets an insertion through only when every character in it is a digit. A
 * paste like "12a" is dropped whole and nothing is inserted.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Documento che accetta solo cifre. */
public class DataTypeDocument extends PlainDocument {

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str != null && str.chars().allMatch(Character::isDigit)) {
            super.insertString(offs, str, a);
        }
    }
}
