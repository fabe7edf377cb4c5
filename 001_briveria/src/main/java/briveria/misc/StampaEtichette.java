package briveria.misc;

public class StampaEtichette {

    public String preparaEtichetteCliente(int copie, String idCliente) {
        throw new UnsupportedOperationException("issue C");
    }

    public void stampaEtichette(String file) {
        throw new UnsupportedOperationException("issue C");
    }
}
