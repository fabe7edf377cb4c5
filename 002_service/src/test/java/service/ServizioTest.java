/*
 * Tests the REST service end to end. avvia starts it as an external process through
 * scripts/service.sh on port 8380, seeds clients 990001 and 990002 and two articles with ids id
 * and id+1, then polls clienti/0 until it answers 200. Each test calls the service over HTTP like
 * a client and checks the XML reply, database rows, image files or the shop's log. ferma stops the
 * process and deletes the rows and files the run left. The shared static codice holds the status
 * of the latest call, so it must be read right after chiama.
 */
package service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.misc.Misc;

/**
 * Il servizio web nel Payara Micro di scripts/service.sh (porta 8380), chiamato come un client; la banca dati
 * e' quella di -Dbriveria.config, il server FTP e il negozio web quelli di scripts/setup.sh e stubs.sh.
 */
public class ServizioTest {

    /**
     * Base URL that every request path is appended to. Its port must match the PORTA value given
     * to the script.
     */
    static final String B = "http://localhost:8380/002_service/webresources/";
    /**
     * Folder where the service writes uploaded images and their mini- thumbnails. The tests read
     * from it and ferma cleans it.
     */
    static final String IMMAGINI = "/Evoluzione/mercatino/mercatino/web/immagini/";
    /**
     * A complete, valid evaluation. The valutazione test removes one tag at a time from it to
     * provoke each missing-field error.
     */
    static final String VAL = "<valutazione><valutatore>1</valutatore><spese>12.50</spese><data>2024-05-06</data><cliente>"
            + "<nome>PIA</nome><cognome>PROVAF</cognome><tipoInd>VIA</tipoInd><nomeInd>GARIBALDI</nomeInd><civicoInd>7</civicoInd>"
            + "<citta>PISA</citta><telefono>050123</telefono><datanascita>1980-03-04</datanascita></cliente></valutazione>";
    static Process payara;
    /**
     * Written by every chiama, including failed ones that reach a status, and read by the caller
     * just afterwards.
     */
    static int codice;
    // articoli di prova nuovi a ogni giro: il negozio web li tiene finche' gira
    static long id = 900000 + System.currentTimeMillis() / 1000 % 90000 * 2;

    /**
     * The server is started first and the seed data inserted while it boots. The seed ids come
     * from id, which is always even: 900000 plus twice the seconds modulo 90000, so 12345 gives
     * 924690. That means id and id+1 of two runs less than 90000 seconds apart never overlap.
     */
    @BeforeClass
    public static void avvia() throws Exception {
        // Server output goes to target/payara.log, which the startup assertion names when the
        // server fails to come up.
        ProcessBuilder pb = new ProcessBuilder("bash", "../scripts/service.sh").redirectErrorStream(true)
                .redirectOutput(new File("target/payara.log"));
        pb.environment().put("PORTA", "8380");
        // BRIVERIA_CONFIG is set only when the property is present and not empty; otherwise the
        // script gets the environment as inherited.
        if (!System.getProperty("briveria.config", "").isEmpty()) {
            pb.environment().put("BRIVERIA_CONFIG", System.getProperty("briveria.config"));
        }
        payara = pb.start();
        // Opens the database connection that comando reaches through Misc.getConnection; ferma
        // closes it.
        Misc.connettiPG(null);
        // Deleting first lets the insert succeed even if an earlier run stopped before ferma. The
        // doubled quote '' is SQL's escaped apostrophe, giving D'ANGELO.
        sql("DELETE FROM clienti WHERE id_cliente IN (990001, 990002)");
        sql("INSERT INTO clienti (id_cliente, nome_cognome, nome, cognome, normalizzato, data_nascita) VALUES "
                + "(990001, 'D''ANGELO PIA', 'PIA MARIA', 'D''ANGELO', true, '1970-02-03'), (990002, 'D''AMICO LEO', '', '', false, '1971-04-05')");
        // come le salva GuiCarichi: categoria 1 (web 10) e la sua sotto-categoria 11
        sql("INSERT INTO articoli_presenti (id_articolo, id_cliente, descrizione, codice_categoria, codice_sub_categoria, prezzo) VALUES "
                + "(?, 1, 'SEDIA PROVA', '1', '11', 45.50), (?, 1, 'SGABELLO PROVA', '1', '11', 10)", id, id + 1);
        // Article id has a description, a height and photo 1. Article id+1 has none of these,
        // which articoloOnline uses to get the not-sent error.
        sql("INSERT INTO articoli_web (id_articolo, descrizione, altezza, pic1) VALUES (?, 'Sedia', 90, true), (?, '', 0, false)", id, id + 1);
        // Polls once a second for up to 300 seconds. Connection errors while the server boots are
        // ignored, and the assertion ends the wait early if the process has died.
        for (long fine = System.currentTimeMillis() + 300000; ; Thread.sleep(1000)) {
            try {
                chiama("GET", "clienti/0", null, null);
                if (codice == 200) {
                    break;
                }
            } catch (IOException ioe) {
            }
            assertTrue("Payara non parte: target/payara.log", payara.isAlive() && System.currentTimeMillis() < fine);
        }
    }

    /**
     * The server is stopped before the cleanup. The articoli_valutati rows are deleted before
     * their valutazioni, because they are found through those rows by VAL's cognome PROVAF.
     */
    @AfterClass
    public static void ferma() throws Exception {
        payara.destroy();
        payara.waitFor();
        sql("DELETE FROM clienti WHERE id_cliente IN (990001, 990002)");
        sql("DELETE FROM articoli_web WHERE id_articolo IN (?, ?)", id, id + 1);
        sql("DELETE FROM articoli_presenti WHERE id_articolo IN (?, ?)", id, id + 1);
        sql("DELETE FROM articoli_valutati WHERE id_valutazione IN (SELECT id_valutazione FROM valutazioni WHERE cognome = 'PROVAF')");
        sql("DELETE FROM valutazioni WHERE cognome = 'PROVAF'");
        Misc.disconnettiPG();
        // Deletes every file whose name contains id, such as 924690_1.jpg, mini-924690_1.jpg and
        // BR001_924690_1.jpg, from both the image folder and the FTP folder.
        for (String cartella : new String[]{IMMAGINI, "/srv/briveria-ftp/"}) {
            for (File f : new File(cartella).listFiles((d, nome) -> nome.contains(String.valueOf(id)))) {
                f.delete();
            }
        }
    }

    /**
     * Binds valori to the ? placeholders in order, 1-based as JDBC requires. setObject lets the
     * driver pick the SQL type, such as bigint for a long id.
     */
    static PreparedStatement comando(String sql, Object... valori) throws Exception {
        PreparedStatement ps = Misc.getConnection().prepareStatement(sql);
        for (int i = 0; i < valori.length; i++) {
            ps.setObject(i + 1, valori[i]);
        }
        return ps;
    }

    /**
     * Runs one statement and closes it; any result is dropped.
     */
    static void sql(String sql, Object... valori) throws Exception {
        try (PreparedStatement ps = comando(sql, valori)) {
            ps.execute();
        }
    }

    /**
     * Returns the first column of the first row as text, or null when no row matches. The
     * ResultSet closes together with its statement.
     */
    static String valore(String query, Object... valori) throws Exception {
        try (PreparedStatement ps = comando(query, valori)) {
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Sends one request and returns its body. For status 400 and above the body is read from the
     * error stream, because getInputStream throws there, so tests can still compare error bodies.
     */
    static byte[] chiama(String metodo, String percorso, String tipo, byte[] corpo) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(B + percorso).openConnection();
        c.setRequestMethod(metodo);
        // Content-Type and a body are sent only when corpo is given, so GET requests carry
        // neither.
        if (corpo != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", tipo);
            c.getOutputStream().write(corpo);
        }
        // Asking for the response code sends the request and waits for the reply.
        codice = c.getResponseCode();
        try (InputStream in = codice < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Sends the XML as UTF-8 text/xml and returns the reply decoded and trimmed, so assertions can
     * compare exact strings such as <errore/>.
     */
    static String testo(String metodo, String percorso, String xml) throws IOException {
        return new String(chiama(metodo, percorso, "text/xml", xml == null ? null : xml.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).trim();
    }

    /**
     * Returns the digits of the first <id> element in a reply. If there is none, the test fails
     * with the reply as its message.
     */
    static String id(String risposta) {
        Matcher m = Pattern.compile("<id>(\\d+)</id>").matcher(risposta);
        assertTrue(risposta, m.find());
        return m.group(1);
    }

    /** Manda un JPEG 800x400 come fa il programma (multipart) per l'immagine nome. */
    static String inviaImmagine(String nome) throws IOException {
        // The multipart body is written by hand with boundary XyZ: a part header, a black 800x400
        // JPEG, then the closing boundary. The same boundary is named in the Content-Type so
        // MimeMultipartReader can split the body.
        ByteArrayOutputStream corpo = new ByteArrayOutputStream();
        corpo.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes());
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "jpg", corpo);
        corpo.write("\r\n--XyZ--\r\n".getBytes());
        return new String(chiama("POST", "processimage/" + nome, "multipart/form-data; boundary=XyZ", corpo.toByteArray())).trim();
    }

    @Test
    public void cliente() throws Exception {
        // Client 3 must already exist in the configured database. Names come back wrapped in
        // CDATA.
        assertTrue(testo("GET", "clienti/3", null).contains("<nomeCognome><![CDATA[VERDI LUCA]]></nomeCognome>"));
        String normalizzato = testo("GET", "clienti/990001", null);
        assertTrue(normalizzato, normalizzato.contains("<idCliente>990001</idCliente>") && normalizzato.contains("[D'ANGELO PIA MARIA]")
                && normalizzato.contains("<dataNascita>03/02/1970</dataNascita>") && normalizzato.contains("<firmatoMandato>false</firmatoMandato>"));
        // An unknown id is answered with an errore element, not with an HTTP error status.
        assertEquals("<errore>nessunn cliente trovato</errore>", testo("GET", "clienti/99999", null));
    }

    @Test
    public void clientiPerNome() throws Exception {
        // The pattern D'A matches both seeded clients. The regex requires D'AMICO before D'ANGELO,
        // the query's sort order, and (?s) lets .* cross line breaks.
        String lista = testo("GET", "clienti/pattern/D'A", null);
        assertTrue(lista, lista.matches("(?s).*<idCliente>990002</idCliente>.*\\[D'AMICO LEO].*<idCliente>990001</idCliente>.*\\[D'ANGELO PIA MARIA].*"));
        assertEquals("<errore>nessunn cliente trovato</errore>", testo("GET", "clienti/pattern/ZZZ", null));
        // il programma cambia il cliente direttamente nella banca dati: il servizio lo legge cambiato
        sql("UPDATE clienti SET data_nascita = '1971-04-06' WHERE id_cliente = 990002");
        // Passing requires that the service reads the changed birth date on the next call rather
        // than an earlier copy of the row.
        assertTrue(testo("GET", "clienti/pattern/D'AM", null).contains("<dataNascita>06/04/1971</dataNascita>"));
    }

    @Test
    public void valutazione() throws Exception {
        // The new evaluation's id is taken from the reply, and its row is checked by joining
        // address, fees and evaluator into one string.
        String nuova = id(testo("POST", "valutazione", VAL));
        assertEquals("GARIBALDI 12.50 1", valore("SELECT nome_ind || ' ' || spese || ' ' || id_valutatore FROM valutazioni WHERE id_valutazione = ?", Long.valueOf(nuova)));
        // Each pair is a tag of VAL and the error expected once that tag and its content are
        // removed. The cognome message starts with a space, and the comparison includes it.
        String[][] mancanti = {{"valutatore", "codice valutatore mancante"}, {"cognome", " nome e/o cognome mancanti"},
            {"civicoInd", "indirizzo mancante"}, {"datanascita", "data nascita mancante"}, {"telefono", "telefono mancante"},
            {"citta", "citta mancante"}, {"data", "data valutazione mancante"}};
        for (String[] m : mancanti) {
            // replaceFirst removes only the first match. Because the pattern needs the exact
            // closing tag, removing data takes <data>2024-05-06</data> and leaves <datanascita>
            // alone.
            assertEquals("<errore>" + m[1] + "</errore>", testo("POST", "valutazione", VAL.replaceFirst("<" + m[0] + ">[^<]*</" + m[0] + ">", "")));
        }
    }

    @Test
    public void articoloValutato() throws Exception {
        // The article needs a fresh evaluation to attach to. Its description is expected back
        // upper-cased, with lampada stored as LAMPADA.
        String val = id(testo("POST", "valutazione", VAL));
        String art = "<articolo><idvalutazione>" + val + "</idvalutazione><descrizione>lampada</descrizione><prezzo>30</prezzo>"
                + "<quantita>2</quantita><categoria>3</categoria><sottoCategoria>31</sottoCategoria><pic_1>true</pic_1></articolo>";
        String nuovo = id(testo("POST", "valutazione/articoli", art));
        assertEquals("LAMPADA " + val + " true", valore("SELECT descrizione || ' ' || id_valutazione || ' ' || pic1 FROM articoli_valutati WHERE id_articolo = ?", Long.valueOf(nuovo)));
        // Replacing the evaluation id with 0 makes the service reject the article with the
        // not-found error.
        assertEquals("<errore>id valutazione non trovato</errore>", testo("POST", "valutazione/articoli", art.replace(">" + val + "<", ">0<")));
    }

    @Test
    public void salvaImmagine() throws Exception {
        // The 800x400 upload is expected to be stored 600 pixels wide, with a mini- thumbnail 55
        // pixels high.
        assertEquals("<errore/>", inviaImmagine(id + "_2"));
        assertEquals(600, ImageIO.read(new File(IMMAGINI + id + "_2.jpg")).getWidth());
        assertEquals(55, ImageIO.read(new File(IMMAGINI + "mini-" + id + "_2.jpg")).getHeight());
    }

    @Test
    public void leggiImmagine() throws Exception {
        // The read is compared with the stored file, not with the uploaded bytes, since the
        // service resizes the image on upload. An unknown name gives 404, read from codice.
        inviaImmagine(id + "_3");
        assertArrayEquals(Files.readAllBytes(new File(IMMAGINI + id + "_3.jpg").toPath()), chiama("GET", "processimage/" + id + "_3", null, null));
        chiama("GET", "processimage/nessuna_1", null, null);
        assertEquals(404, codice);
    }

    @Test
    public void cancellaImmagini() throws Exception {
        // The delete path takes the bare article id, and both the image and its thumbnail must be
        // gone afterwards.
        inviaImmagine(id + "_1");
        testo("GET", "processimage/" + id + "/delete/", null);
        assertFalse(new File(IMMAGINI + id + "_1.jpg").exists() || new File(IMMAGINI + "mini-" + id + "_1.jpg").exists());
    }

    @Test
    public void articoloOnline() throws Exception {
        // Photo 1 must be on disk before the send. A successful send copies it and its thumbnail
        // to the FTP folder under the BR001_ prefix and sets both flags.
        inviaImmagine(id + "_1");
        assertEquals("<errore/>", testo("GET", "articolipresenti/online/" + id, null));
        assertTrue(new File("/srv/briveria-ftp/BR001_" + id + "_1.jpg").exists() && new File("/srv/briveria-ftp/mini-BR001_" + id + "_1.jpg").exists());
        // PostgreSQL renders the concatenated booleans as the text true or false.
        assertEquals("true true", valore("SELECT online || ' ' || sincronizzato FROM articoli_web WHERE id_articolo = ?", id));
        // al negozio web va la categoria web della categoria della sotto-categoria
        assertTrue(Files.readAllLines(new File("/evoluzione/log/ServerNegozio.log").toPath()).contains("SetProduct BR001 " + id + " modo 1 categoria 10: ok"));
        // ora e' online: il negozio web lo aggiorna (modo 2), cosa che riesce solo se l'ha gia'
        assertEquals("<errore/>", testo("GET", "articolipresenti/online/" + id, null));
        // senza foto non si manda
        assertEquals("<errore>articolo non inviato</errore>", testo("GET", "articolipresenti/online/" + (id + 1), null));
        // The photo-less article keeps online false because setOnline returns before touching its
        // row.
        assertEquals("false", valore("SELECT online::text FROM articoli_web WHERE id_articolo = ?", id + 1));
    }
}
