/*
 * Callback GestoreListeners.fireModificatoCliente invokes on each registered listener after a
 * client update.
 */
package briveria.eventi;

import java.util.EventListener;

public interface ModificatoClienteListener extends EventListener {

    void modificatoCliente(EventoModificatoCliente evento);
}
