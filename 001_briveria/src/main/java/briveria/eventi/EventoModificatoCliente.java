package briveria.eventi;

import java.util.EventObject;

/** I dati di un cliente sono stati modificati. */
public class EventoModificatoCliente extends EventObject {

    private final String idCliente;

    public EventoModificatoCliente(Object sorgente, String idCliente) {
        super(sorgente);
        this.idCliente = idCliente;
    }

    public String getIDCliente() {
        return idCliente;
    }
}
