/*
 * Adds the web service's own helpers to the desktop program's Misc. Two helpers read the database
 * through the EntityManager found under JNDI: the current price of an article and the mapping of a
 * sub-category to a shop category. The others scale images proportionally and give the current
 * time as a Timestamp.
 */
package Misc;

import entities.ArticoliPresenti;

import java.awt.Image;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.swing.ImageIcon;

/**
 * Le funzioni del programma (briveria.misc.Misc) e quelle che servono solo al servizio web.
 */
public class Misc_2 extends briveria.misc.Misc {

    public static EntityManager getEM() {
        try {
            // The lookup runs on every call. On NamingException the error is logged at SEVERE and
            // callers receive null.
            return (EntityManager) new InitialContext().lookup("java:comp/env/persistence/em");
        } catch (NamingException e) {
            Logger.getLogger(Misc_2.class.getName()).log(Level.SEVERE, null, e);
            return null;
        }
    }

    public static BigDecimal getPrezzoAttuale(Long idArticolo, EntityManager em) {
        // The article must exist, because em.find yields null for an unknown id.
        return em.find(ArticoliPresenti.class, idArticolo).getPrezzo();
    }

    // l'immagine col lato piu' lungo portato a lato
    public static ImageIcon getScaledImage(ImageIcon img, int lato) {
        int w = img.getIconWidth();
        int h = img.getIconHeight();
        if (w >= h) {
            // Example: a 60x40 image with lato 20 takes this branch, giving h = 40*20/60 = 13
            // after integer division and w = 20. A 100x1 image would give 0, which Math.max raises
            // to 1. Square images take this branch too.
            h = Math.max(1, h * lato / w);
            w = lato;
        } else {
            w = Math.max(1, w * lato / h);
            h = lato;
        }
        return new ImageIcon(img.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
    }

    /** Categoria del negozio web della categoria della sotto-categoria merceologica (0 se non c'e'). */
    public static int mappaCategorie(int subCategoria) {
        List<?> r = getEM().createNativeQuery("SELECT c.categoria_web FROM sub_categorie_merceologiche s JOIN categorie_merceologiche c"
                + " ON c.codice_categoria = s.codice_categoria WHERE s.codice_sub_categoria = ?1")
                .setParameter(1, String.valueOf(subCategoria)).getResultList();
        // The sub-category code is bound as text, and only the first row's categoria_web is read
        // as a Number. When there is no row the result is 0.
        return r.isEmpty() ? 0 : ((Number) r.get(0)).intValue();
    }

    public static Timestamp getTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

}
