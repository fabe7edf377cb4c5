package briveria.datatype;

public class DataTypeDocument extends javax.swing.text.PlainDocument {

    public DataTypeDocument() {
        throw new UnsupportedOperationException("issue C");
    }
}
