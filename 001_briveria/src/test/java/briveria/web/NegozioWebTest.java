/*
 * Runs the three jobs that publish articles to the web shop: sincronizzaOnline, setArticoloOnline
 * and removeArticoloOnline. Each test checks three results: the online, deleted and sincronizzato
 * flags in articoli_web, the images copied to the FTP folder, and the shop's reply to a direct
 * SetProduct call made by esito. prepara gives each test a new anaCodice and writes full and
 * "mini-" JPEG images for articles 1 and 3. pulisci deletes every FTP file whose name carries that
 * code.
 */
package briveria.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;

import briveria.Ambiente;
import briveria.ftp.ftpAquest;
import briveria.misc.Misc;

/**
 * Sincronizzazione col negozio web attraverso il server FTP (porta 21, cartella /srv/briveria-ftp)
 * e il sostituto del servizio SOAP (stubs/server, avviato da scripts/stubs.sh).
 */
public class NegozioWebTest {

    static final String FTP = "/srv/briveria-ftp/";

    @Before
    public void prepara() throws Exception {
        Ambiente.connetti();
        // codice del negozio nuovo a ogni test: il servizio e il server FTP conservano i dati
        Misc.anaCodice = "T" + System.nanoTime();
        new File(Misc.pathImmaginiWeb).mkdirs();
        // Images exist for article 1 ("1_1") and article 3 ("3_1", "3_2") but not for article 2,
        // which is why the sync skips article 2.
        for (String nome : new String[]{"1_1", "3_1", "3_2"}) {
            // The full image is 60x40 and the "mini-" image is 11x8, both black, so the two files
            // differ in size.
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(Misc.pathImmaginiWeb + nome + ".jpg"));
            ImageIO.write(new BufferedImage(11, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(Misc.pathImmaginiWeb + "mini-" + nome + ".jpg"));
        }
    }

    @After
    public void pulisci() {
        // The filter matches both full and "mini-" uploads, for example "mini-T123_3_1.jpg", and
        // nothing from other tests' codes.
        for (File f : new File(FTP).listFiles((d, nome) -> nome.contains(Misc.anaCodice + "_"))) {
            f.delete();
        }
    }

    static void sql(String comando) throws Exception {
        try (Statement st = Misc.getConnection().createStatement()) {
            st.execute(comando);
        }
    }

    /** online, deleted, sincronizzato dell'articolo. */
    static String stato(String id) throws Exception {
        try (PreparedStatement ps = Misc.getConnection().prepareStatement("SELECT online, deleted, sincronizzato FROM articoli_web WHERE id_articolo = ?")) {
            // The id is parsed as a long, and the result reads like "true false true".
            ps.setLong(1, Long.parseLong(id));
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getBoolean(1) + " " + rs.getBoolean(2) + " " + rs.getBoolean(3);
        }
    }

    static void caricate(String... nomi) {
        for (String nome : nomi) {
            // An upload counts as done when the FTP copy, prefixed with the shop code, has the
            // same byte length as the local file. The same holds for its "mini-" thumbnail.
            assertEquals(new File(Misc.pathImmaginiWeb + nome + ".jpg").length(), new File(FTP + Misc.anaCodice + "_" + nome + ".jpg").length());
            assertEquals(new File(Misc.pathImmaginiWeb + "mini-" + nome + ".jpg").length(), new File(FTP + "mini-" + Misc.anaCodice + "_" + nome + ".jpg").length());
        }
    }

    /** Esito della richiesta SetProduct di un modo per l'articolo. */
    static Node esito(int modo, String id) {
        // Sends SetProduct for this test's shop code with the given mode and id and fixed other
        // values. It returns the first element of the reply content as a DOM node, which the
        // valutaRisposta methods turn into String[].
        return (Node) Misc.setProduct(Misc.anaCodice, modo, null, 0, id, "PROVA", null, null, null, null, new BigDecimal("1"), Misc.anaEMail, null).getContent().get(0);
    }

    @Test
    public void sincronizzaOnline() throws Exception {
        new sincronizzaOnline().run();
        assertEquals("true false true", stato("1"));
        assertEquals("true false true", stato("3"));
        assertEquals("false false false", stato("2")); // senza foto: saltato
        caricate("1_1", "3_1", "3_2");

        // l'articolo 1 e' venduto, il 3 cambia prezzo
        sql("UPDATE articoli_presenti SET quantita = 0 WHERE id_articolo = 1");
        // The price change and sincronizzato reset are sent as one two-statement string, and the
        // reset makes the next run send article 3 again.
        sql("UPDATE articoli_presenti SET prezzo = 70 WHERE id_articolo = 3; UPDATE articoli_web SET sincronizzato = false WHERE id_articolo = 3");
        new sincronizzaOnline().run();
        // Article 1 is sold out, so the run takes it offline and marks it deleted while still
        // counting it as synchronized.
        assertEquals("false true true", stato("1"));
        assertEquals("true false true", stato("3")); // modo 2: un nuovo inserimento sarebbe rifiutato
        assertEquals("0", sincronizzaOnline.valutaRisposta(esito(0, "1"))[0]); // non e' piu' nel negozio
    }

    @Test
    public void setArticoloOnline() throws Exception {
        // The unreachable FTP host makes the first run fail and leave every flag false. finally
        // restores the real host even if run throws.
        String host = ftpAquest.host;
        ftpAquest.host = "nessuno.example";
        try {
            new setArticoloOnline("3").run();
        } finally {
            ftpAquest.host = host;
        }
        assertEquals("false false false", stato("3"));

        // The second run uses the real host and succeeds.
        new setArticoloOnline("3").run();
        assertEquals("true false true", stato("3"));
        caricate("3_1", "3_2");
        assertEquals("0", setArticoloOnline.valutaRisposta(esito(1, "3"))[0]); // gia' nel negozio
    }

    @Test
    public void removeArticoloOnline() throws Exception {
        new setArticoloOnline("1").run();
        // Article 1 has been published and article 2 never has. Both are then sold out before
        // removal.
        sql("UPDATE articoli_presenti SET quantita = 0 WHERE id_articolo IN (1, 2)");
        new removeArticoloOnline("1").run();
        assertEquals("false true true", stato("1"));
        assertEquals("0", removeArticoloOnline.valutaRisposta(esito(0, "1"))[0]);

        new removeArticoloOnline("2").run(); // mai stato online: solo segnato cancellato
        assertEquals("false true true", stato("2"));
    }

    @Test
    public void valutaRisposta() throws Exception {
        // The same check is applied to all three reply parsers. A first mode-1 request gives {"1",
        // null} and a repeat of the same id gives the "already present" rejection.
        List<Function<Node, String[]>> letture = Arrays.asList(sincronizzaOnline::valutaRisposta,
                setArticoloOnline::valutaRisposta, removeArticoloOnline::valutaRisposta);
        for (Function<Node, String[]> lettura : letture) {
            // A fresh id for each parser ensures the first request is never a duplicate left by an
            // earlier iteration.
            String id = String.valueOf(System.nanoTime());
            assertArrayEquals(new String[]{"1", null}, lettura.apply(esito(1, id)));
            assertArrayEquals(new String[]{"0", "prodotto gia' presente"}, lettura.apply(esito(1, id)));
        }
    }
}
