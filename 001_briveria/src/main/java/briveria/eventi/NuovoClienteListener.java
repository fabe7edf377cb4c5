/*
 * Callback GestoreListeners.fireNuovoCliente invokes on each registered listener after a client
 * insert.
 */
package briveria.eventi;

import java.util.EventListener;

public interface NuovoClienteListener extends EventListener {

    void inseritoNuovoCliente(EventoNuovoCliente evento);
}
