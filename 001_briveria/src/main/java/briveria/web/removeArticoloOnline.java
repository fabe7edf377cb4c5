/*
 * Runs as a task that retires an article when Misc.getEsistenzaArticolo reports zero or less for
 * it. If the article is flagged online, it sends Misc.setProduct with operation code 0 and mostly
 * null fields, reads the reply with valutaRisposta, and only on success "1" clears the online
 * flag, marks it deleted and synchronized and removes its web image. If the article is not online,
 * the server is skipped and only the local deleted and synchronized flags and the image are
 * updated.
 */
package briveria.web;

import java.math.BigDecimal;

import briveria.misc.Misc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zendelia.SetProductResponse;

public class removeArticoloOnline implements Runnable {

    String idArticolo;

    public removeArticoloOnline(String idArticolo) {
        this.idArticolo = idArticolo;
    }

    @Override
    public void run() {

        // se l'articolo e online va rimosso anche dal server
        if(Misc.isOnline(idArticolo)){
            
            // se l'articolo non esiste e connesso al server va rimosso
            if(Misc.getEsistenzaArticolo(idArticolo)<=0){
                Misc.logga("#### Tentativo di cancellazione: " + Misc.anaCodice + " " + "0" + " " + null + " " + 0 + idArticolo + " " + Misc.getDescrizioneArticolo(idArticolo) + " " + null + " " + null + " " + null + " " + null + " " + 0 + " " + Misc.anaEMail + " " + null);
                SetProductResponse.SetProductResult pres = Misc.setProduct(Misc.anaCodice, 0,null, 0, idArticolo, Misc.getDescrizioneArticolo(idArticolo), null, null, null, null,new BigDecimal("0") ,Misc.anaEMail, null);

                // The first element of the result content is cast to a DOM Node, whose success and
                // error children carry the outcome.
                String[] risposta = valutaRisposta((Node) pres.getContent().get(0));

                Misc.logga("#### Risposta dal server: " + risposta[0] + " " + risposta[1]);

                // Only the text "1" counts as success; a reply with no success element leaves
                // index 0 null and lands in the error branch.
                if ("1".equals(risposta[0])) {
                    // The && chain short-circuits: if setOnline returns false, setDeleted and
                    // setSincronizzato are not called and the image is kept.
                    if (Misc.setOnline(idArticolo, false) && Misc.setDeleted(idArticolo, true) && Misc.setSincronizzato(idArticolo, true)) {
                        Misc.logga("#### Articolo " + idArticolo + " cancellato");
                        Misc.deleteWebImage(idArticolo);
                    } else {
                        Misc.logga("#### ERRORE nell'aggiornamento proprieta " + idArticolo);
                    }
                } else {
                    Misc.logga( "#### ERRORE: " + risposta[1] + " " + idArticolo );

                }
            }

        }else{
            
            // non e connesso al server, ma si vuole cancellarlo cmq
            if(Misc.getEsistenzaArticolo(idArticolo)<=0){
                // No server call is made on this path; the same short-circuit skips the image
                // removal when a flag update fails.
                if(Misc.setDeleted(idArticolo, true) && Misc.setSincronizzato(idArticolo, true)){
                    Misc.logga("#### Articolo non online "+idArticolo+" cancellato");
                    Misc.deleteWebImage(idArticolo);
                }
            }
        }
    }

    /**
     * Legge dalla risposta del server l'esito (indice 0) e l'eventuale errore (indice 1).
     */
    public static String[] valutaRisposta(Node nodo) {

        NodeList properties = nodo.getChildNodes();
        String risposta[] = new String[2];

        for (int j = 0; j < properties.getLength(); j++) {

            Node property = properties.item(j);

            String name = property.getNodeName();

            if (name.equalsIgnoreCase("success") && property.hasChildNodes()) {
                risposta[0] = property.getFirstChild().getNodeValue();
            }

            // The error text is read only if a success value of "0" was already met among earlier
            // siblings, so order matters: success 0 followed by error x gives {"0","x"}, while
            // error before success leaves index 1 null.
            if (name.equalsIgnoreCase("error") && "0".equals(risposta[0]) && property.hasChildNodes()) {
                risposta[1] = property.getFirstChild().getNodeValue();
            }
        }

        return risposta;
    }
}
