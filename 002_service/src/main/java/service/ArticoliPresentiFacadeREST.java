/*
 * Exposes GET articolipresenti/online/{id}, which hands the id to setArticoloOnline. When the
 * first element of its result is true, the method marks the matching articoli_web row online and
 * synchronised. Because the bean is stateless, those flag changes are written by the container's
 * transaction when the method returns.
 */
package service;

import entities.ArticoliPresenti;
import entities.ArticoliWeb;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import web.setArticoloOnline;

@Stateless
@Path("articolipresenti")
public class ArticoliPresentiFacadeREST extends AbstractFacade<ArticoliPresenti> {

    @PersistenceContext(unitName = "WebMercPU")
    private EntityManager em;

    public ArticoliPresentiFacadeREST() {
        super(ArticoliPresenti.class);
    }

    // pubblica l'articolo sul negozio web; se e' stato inviato lo segna online e sincronizzato
    @GET
    @Path("/online/{id}")
    @Produces("text/xml")
    public String setOnline(@PathParam("id") String id) {
        // Only element 0 of the returned array is read, and it tells whether the article was sent.
        // A false value stops here before any row is touched.
        Boolean[] risultato = new setArticoloOnline(id).call();
        if (!risultato[0]) {
            return "<errore>articolo non inviato</errore>";
        }
        // The entity comes back managed, so the two setters need no merge or persist.
        ArticoliWeb aw = em.find(ArticoliWeb.class, Long.valueOf(id));
        aw.setOnline(true);
        aw.setSincronizzato(true);
        return "<errore/>";
    }

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

}
