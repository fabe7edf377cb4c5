package briveria.misc;

public class GestoreVariabiliTemplate {

    public static void creaVariabile(String nome, String valore) {
        throw new UnsupportedOperationException("issue C");
    }
}
