/*
 * Static registry keeping one list per event kind. The add methods append listeners, and each fire
 * method calls them in registration order with the same event object. No remove method exists, and
 * a listener added twice is called twice.
 */
package briveria.eventi;

import java.util.ArrayList;
import java.util.List;

/** Registro degli ascoltatori degli eventi dell'applicazione. */
public class GestoreListeners {

    private static final List<NuovoClienteListener> nuovoCliente = new ArrayList<NuovoClienteListener>();
    private static final List<ModificatoClienteListener> modificatoCliente = new ArrayList<ModificatoClienteListener>();
    private static final List<StampaListener> stampa = new ArrayList<StampaListener>();

    public static void addNuovoClienteListener(NuovoClienteListener l) {
        nuovoCliente.add(l);
    }

    public static void addModificatoClienteListener(ModificatoClienteListener l) {
        modificatoCliente.add(l);
    }

    public static void addStampaListener(StampaListener l) {
        stampa.add(l);
    }

    public static void fireNuovoCliente(EventoNuovoCliente e) {
        // Iterating a copy lets a listener register another during dispatch without a
        // ConcurrentModificationException; the newly added one is called only from the next fire.
        for (NuovoClienteListener l : new ArrayList<NuovoClienteListener>(nuovoCliente)) {
            l.inseritoNuovoCliente(e);
        }
    }

    public static void fireModificatoCliente(EventoModificatoCliente e) {
        for (ModificatoClienteListener l : new ArrayList<ModificatoClienteListener>(modificatoCliente)) {
            l.modificatoCliente(e);
        }
    }

    public static void fireStampa(EventoStampa e) {
        for (StampaListener l : new ArrayList<StampaListener>(stampa)) {
            l.stampa(e);
        }
    }
}
