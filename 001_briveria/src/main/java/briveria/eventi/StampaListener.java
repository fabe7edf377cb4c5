/*
 * Callback GestoreListeners.fireStampa invokes with each print request: file, copies and print
 * type.
 */
package briveria.eventi;

import java.util.EventListener;

public interface StampaListener extends EventListener {

    void stampa(EventoStampa evento);
}
