/*
 * Checks that SostituisciTag fills a template from query tags, and that GestoreStampe handles an
 * unknown printer. Before the class runs, four tags are inserted into tag_template over a freshly
 * built database, and the tag queries are reloaded. The template prova.html must then come out
 * with a value, a set of rows, two empty results and an unknown tag left as it is.
 */
package briveria;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.eventi.EventoStampa;
import briveria.misc.GestoreStampe;
import briveria.misc.GestoreTag;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class SostituisciTagTest {

    @BeforeClass
    public static void prima() throws Exception {
        Ambiente.connetti();
        try (Statement st = Misc.getConnection().createStatement()) {
            // Dollar quoting keeps the quotes inside each query intact. :nome is the template
            // variable bound as a parameter, and it appears twice in the first tag.
            st.execute("INSERT INTO tag_template VALUES ('PROVA_VALORE', $$SELECT 'Ciao ' || :nome || ' ' || :nome$$),"
                    + " ('PROVA_RIGHE', $$SELECT id_cliente, nome_cognome FROM clienti WHERE id_cliente IN (1, 2) ORDER BY 1$$),"
                    + " ('PROVA_VUOTO', $$SELECT nome_cognome FROM clienti WHERE nome_cognome = :nome$$),"
                    + " ('PROVA_NESSUNA', $$SELECT id_cliente, nome_cognome FROM clienti WHERE nome_cognome = :nome$$)");
        }
        // Runs after the inserts, so the four new tags are among the queries it loads.
        GestoreTag.inizializzaSelects();
    }

    /** Tag a valore e a righe, variabile come parametro (apostrofo e < intatti), risultato vuoto, tag ignoto. */
    @Test
    public void riempieIlTemplate() throws Exception {
        // The value contains an apostrophe and angle brackets. In the output, both occurrences of
        // :nome must show it with < and > escaped for HTML and the apostrophe unchanged.
        GestoreVariabiliTemplate.creaVariabile("nome", "D'ARCO <B>");
        String out = Misc.getOutputPathDocumento("prova", null);
        new SostituisciTag(Misc.templatePath + "prova.html", out);
        String doc = new String(Files.readAllBytes(Paths.get(out)), "UTF-8");
        assertTrue(doc, doc.contains("<p>Ciao D'ARCO &lt;B&gt; D'ARCO &lt;B&gt;</p>"));
        assertTrue(doc, doc.contains("<table><tr><td>1</td><td>ROSSI MARIO</td></tr>\n<tr><td>2</td><td>BIANCHI ANNA</td></tr>\n</table>"));
        // PROVA_VUOTO and PROVA_NESSUNA match no row: an empty value and empty rows both render as
        // [].
        assertTrue(doc, doc.contains("<p>[]</p>\n<table>[]</table>"));
        // A tag with no query is left in the document as written.
        assertTrue(doc, doc.contains("{{NON_ESISTE}}"));
    }

    /** Senza la stampante impostata la stampa e' solo registrata nel log. */
    @Test
    public void stampanteMancante() throws Exception {
        Misc.getImpostazioni().setProperty("stampante.documenti", "STAMPANTE_CHE_NON_CE");
        PrintStream prima = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is captured because the missing printer is only reported there. The finally
        // block restores the stream even if stampa throws.
        System.setOut(new PrintStream(log, true));
        try {
            new GestoreStampe().stampa(new EventoStampa(this, "/non/esiste.html", 1, "documenti"));
        } finally {
            System.setOut(prima);
        }
        assertTrue(log.toString(), log.toString().contains("Nessuna stampante 'STAMPANTE_CHE_NON_CE'"));
    }
}
