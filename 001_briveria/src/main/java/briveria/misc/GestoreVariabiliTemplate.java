package briveria.misc;

import java.util.HashMap;

/** Le variabili dei template: valori passati come parametri (:nome) alle SELECT dei tag. */
public class GestoreVariabiliTemplate {

    static final HashMap<String, String> variabili = new HashMap<String, String>();

    public static void creaVariabile(String nome, String valore) {
        variabili.put(nome, valore);
    }
}
