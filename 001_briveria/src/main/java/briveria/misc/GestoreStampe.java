package briveria.misc;

import briveria.eventi.EventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.StampaListener;

/** Riceve le richieste di stampa e stampa il file sulla stampante impostata per quel tipo. */
public class GestoreStampe implements StampaListener {

    public GestoreStampe() {
        GestoreListeners.addStampaListener(this);
    }

    @Override
    public void stampa(EventoStampa evento) {
        throw new UnsupportedOperationException("issue C");
    }
}
