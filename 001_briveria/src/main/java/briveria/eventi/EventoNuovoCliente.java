/*
 * Event carrying, as a string, the id of a client just inserted. GuiDatiCliente builds it after
 * its INSERT and GestoreListeners delivers it.
 */
package briveria.eventi;

import java.util.EventObject;

/** Un nuovo cliente e' stato inserito. */
public class EventoNuovoCliente extends EventObject {

    private final String idCliente;

    public EventoNuovoCliente(Object sorgente, String idCliente) {
        super(sorgente);
        this.idCliente = idCliente;
    }

    public String getIDCliente() {
        return idCliente;
    }
}
