package briveria.eventi;

/** Genera la richiesta di stampa di un file, che GestoreListeners consegna ai gestori della stampa. */
public class GeneraEventoStampa {

    public GeneraEventoStampa(String file, int copie, String tipoStampa) {
        GestoreListeners.fireStampa(new EventoStampa(this, file, copie, tipoStampa));
    }
}
