package briveria.gui;

import java.util.HashMap;

public class GuiDatiCliente extends javax.swing.JFrame {

    public void impostaTrans() {
        throw new UnsupportedOperationException("issue A");
    }

    public void setDatiCliente(HashMap<String, Object> cliente) {
        throw new UnsupportedOperationException("issue A");
    }

    public void abilitaCampi() {
        throw new UnsupportedOperationException("issue A");
    }

    public void disabilitaCampi() {
        throw new UnsupportedOperationException("issue A");
    }

    public void azzeraCampi() {
        throw new UnsupportedOperationException("issue A");
    }

    public void impostaBottoniModifica() {
        throw new UnsupportedOperationException("issue A");
    }

    public void impostaBottoniInserimento() {
        throw new UnsupportedOperationException("issue A");
    }

    public void impostaBottoniVisualizzazione() {
        throw new UnsupportedOperationException("issue A");
    }
}
