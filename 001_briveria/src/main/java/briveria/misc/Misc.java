/*
 * Static helpers that every window shares, with state held in static fields. One JDBC connection
 * opened by connettiPG serves every query here and is null before it and after disconnettiPG.
 * Settings load lazily from a properties file. legggiAna fills the shop's details and login fills
 * the current user. Other helpers read these fields, so controllaAnno and controllaInvioRiepilogo
 * rely on legggiAna having run. Logging prints a timestamped line to System.out, which
 * redirigiOutput points at a daily file. The remaining methods check clients, articles and web
 * articles, build print file names and call the web shop's SOAP service.
 */
package briveria.misc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.AWTKeyStroke;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import briveria.gui.DialogEsecuzioneInCorso;
import briveria.gui.StartProgress;
import briveria.updater.updateChecker;

import zendelia.ArrayOfString;
import zendelia.SetProduct;
import zendelia.SetProductResponse;

/**
 * Funzioni di servizio dell'applicazione: impostazioni, connessione al DB, anagrafica,
 * controlli di avvio e interrogazioni usate dalle finestre.
 */
public class Misc {

    // occupata all'avvio per impedire una seconda istanza
    public static ServerSocket ss;
    // dati dell'anagrafica del negozio
    public static String anaCodice = "";
    public static String anaEMail = "";
    public static String anno = "";
    public static String lastCheck = "";
    /**
     * Filled from anagrafica by legggiAna; until then the defaults here stay in place.
     */
    public static int usaCliente = 1;
    // dati della release e dell'installazione
    public static String buildPrg = "";
    /**
     * Overwritten by caricaVersione with the setting, which becomes "" when the setting is
     * missing.
     */
    public static String tipoInstallazione = "server";
    public static boolean tuttoOK = false;
    // utente collegato
    public static int utenteAttuale = 0;
    static int tipoUtenteAttuale = 0;
    static String nomeUtenteAttivo = "";

    /**
     * Absolute folders; controllaDirs creates them, together with the stampe folder used for print
     * files.
     */
    public static final String pathBase = "/evoluzione/";
    public static final String pathLog = pathBase + "log/";
    public static final String pathInvio = pathBase + "invio/";

    /**
     * Null until the first getImpostazioni call; once created it is never reloaded, even after a
     * failed read.
     */
    static Properties impostazioni;
    /**
     * The one connection every query here uses.
     */
    static Connection conn;
    static PrintStream log;

    /** Le impostazioni: il file di -Dbriveria.config, altrimenti quello fornito col programma. */
    public static Properties getImpostazioni() {
        if (impostazioni == null) {
            impostazioni = new Properties();
            String file = System.getProperty("briveria.config");
            // A non-empty briveria.config system property names the file to read; otherwise the
            // copy bundled on the classpath is used.
            try (InputStream in = (file != null && !file.isEmpty()) ? new FileInputStream(file) : Misc.class.getResourceAsStream("/briveria.properties")) {
                impostazioni.load(in);
            } catch (IOException ex) {
                // After a read error the properties stay empty or partly loaded, and every later
                // lookup gives "" for missing names.
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return impostazioni;
    }

    public static String getImpostazione(String nome) {
        // A missing setting gives "" and surrounding spaces are dropped, so a value of " 5432 "
        // reads as "5432".
        return getImpostazioni().getProperty(nome, "").trim();
    }

    public static void caricaVersione() {
        buildPrg = getImpostazione("build");
        tipoInstallazione = getImpostazione("tipoInstallazione");
    }

    public static void controllaDirs() {
        String[] dirs = {pathBase, pathLog, pathInvio, updateChecker.pathSalvaUpd, pathBase + "stampe/"};
        for (String d : dirs) {
            File f = new File(d);
            if (!f.exists()) {
                // mkdirs also creates missing parent folders; folders that already exist are left
                // alone.
                f.mkdirs();
            }
        }
    }

    public static String getHostDB() {
        return getImpostazione("db.host");
    }

    public static boolean connettiPG(DialogEsecuzioneInCorso ela) throws SQLException, ClassNotFoundException {
        // A missing PostgreSQL driver throws ClassNotFoundException to the caller instead of
        // showing the dialog.
        Class.forName("org.postgresql.Driver");
        String url = "jdbc:postgresql://" + getHostDB() + ":" + getImpostazione("db.porta") + "/" + getImpostazione("db.nome");
        try {
            conn = DriverManager.getConnection(url, getImpostazione("db.utente"), getImpostazione("db.password"));
            return true;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            // A failed connection is logged, shown to the user with the URL and reported as false,
            // leaving the field unchanged.
            JOptionPane.showConfirmDialog(null, "Impossibile connettersi alla banca dati " + url, "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    public static void disconnettiPG() throws ClassNotFoundException, SQLException {
        if (conn != null) {
            conn.close();
            // Clearing the field makes getConnection return null afterwards, so any query must
            // wait for a new connettiPG.
            conn = null;
        }
    }

    public static Connection getConnection() {
        return conn;
    }

    /** Da qui in poi l'output va nel file di log del giorno. */
    public static void redirigiOutput() {
        try {
            // The file is opened in append mode with autoflush; its name uses the date when this
            // runs, so output after midnight still goes to the same file.
            log = new PrintStream(new FileOutputStream(pathLog + "briveria_" + getOggi("yyyyMMdd") + ".log", true), true);
            System.setOut(log);
            // From here on both standard output and error, including logga, go to the log file.
            System.setErr(log);
        } catch (IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void chiudiLog() {
        if (log != null) {
            log.close();
        }
    }

    public static void logga(String testo) {
        // Each line gets a yyyy-MM-dd HH:mm:ss prefix and goes wherever System.out currently
        // points.
        System.out.println(getOggi("yyyy-MM-dd HH:mm:ss") + " " + testo);
    }

    /** Invio passa al campo seguente, come Tab. */
    public static void keyfoc() {
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // The default set is copied because the focus manager hands it out read-only; Enter is
        // added and the new set installed for every component that uses the defaults.
        Set<AWTKeyStroke> avanti = new HashSet<AWTKeyStroke>(kfm.getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        avanti.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
        kfm.setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, avanti);
    }

    /** Il campo di testo col fuoco viene evidenziato. */
    public static void fchange() {
        // Watching permanentFocusOwner restores the look-and-feel field colour on the component
        // losing focus and paints the gaining one light yellow, only when it is editable.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", evt -> {
            if (evt.getOldValue() instanceof JTextComponent) {
                ((JTextComponent) evt.getOldValue()).setBackground(UIManager.getColor("TextField.background"));
            }
            if (evt.getNewValue() instanceof JTextComponent && ((JTextComponent) evt.getNewValue()).isEditable()) {
                ((JTextComponent) evt.getNewValue()).setBackground(new Color(0xff, 0xff, 0x99));
            }
        });
    }

    public static String getOggi(String formato) {
        // A new formatter for every call; the pattern follows SimpleDateFormat rules.
        return new SimpleDateFormat(formato).format(new java.util.Date());
    }

    /** Legge i dati del negozio; false se l'anagrafica manca. */
    public static boolean legggiAna() {
        // Only the first row of anagrafica is read; no row gives false and leaves the fields
        // unchanged.
        try (PreparedStatement ps = conn.prepareStatement("SELECT codice, email, anno, ultimo_controllo, usa_cliente FROM anagrafica")) {
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return false;
            }
            anaCodice = rs.getString(1).trim();
            anaEMail = rs.getString(2).trim();
            anno = rs.getString(3).trim();
            // A missing last-check date becomes ""; otherwise it is the date's yyyy-mm-dd text.
            lastCheck = (rs.getDate(4) == null) ? "" : rs.getDate(4).toString();
            usaCliente = rs.getInt(5);
            return true;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }

    /** Il server degli aggiornamenti risponde. */
    public static boolean checkCon() {
        try (Socket s = new Socket()) {
            // The server counts as reachable if a TCP connection opens within 3000 ms; nothing is
            // sent and the socket closes at once.
            s.connect(new InetSocketAddress(updateChecker.updateServer, 42333), 3000);
            return true;
        } catch (IOException ioe) {
            logga("Server aggiornamenti non raggiungibile: " + ioe.getMessage());
            return false;
        }
    }

    /** Elenca le stampanti installate. */
    public static List<String> stampanti() {
        List<String> nomi = new ArrayList<String>();
        // Names come from every print service the system reports, with no filter; the list is also
        // logged.
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
            nomi.add(ps.getName());
        }
        logga("Stampanti installate: " + nomi);
        return nomi;
    }

    /** Segna valida o no l'e-mail di ogni cliente, secondo la forma. */
    public static void validaEmailClienti() {
        Pattern forma = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
        try (PreparedStatement ps = conn.prepareStatement("SELECT id_cliente, email FROM clienti");
                PreparedStatement up = conn.prepareStatement("UPDATE clienti SET email_valida = ? WHERE id_cliente = ?")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                up.setBoolean(1, forma.matcher(rs.getString(2).trim()).matches());
                up.setLong(2, rs.getLong(1));
                // One UPDATE runs per client; an SQL error stops the loop, and clients after it
                // keep their old flag.
                up.executeUpdate();
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
    }

    /** Segna valido o no il codice fiscale di ogni cliente. */
    public static void validaCodici() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT id_cliente, codice_fiscale FROM clienti");
                PreparedStatement up = conn.prepareStatement("UPDATE clienti SET cf_valido = ? WHERE id_cliente = ?")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Each client row is rewritten, so the flag always reflects the current code.
                up.setBoolean(1, codiceFiscaleValido(rs.getString(2)));
                up.setLong(2, rs.getLong(1));
                up.executeUpdate();
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
    }

    public static boolean codiceFiscaleValido(String codice) {
        // A null code or one whose trimmed length isn't 16 fails before ControlloCodiceFiscale is
        // called, so "ABC" is false straight away.
        return codice != null && codice.trim().length() == 16 && new ControlloCodiceFiscale(codice.trim()).controllaCorrettezza();
    }

    /** L'ora di questo terminale non si discosta piu' di due minuti da quella del server DB. */
    public static boolean verificaOraData() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT now()")) {
            ResultSet rs = ps.executeQuery();
            rs.next();
            Timestamp server = rs.getTimestamp(1);
            // The limit is 120000 ms: a gap of 90 seconds either way passes and one of 150 seconds
            // fails; an SQL error also gives false.
            return Math.abs(server.getTime() - System.currentTimeMillis()) <= 120000;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }

    /** Corregge le giacenze andate sotto zero, registrandole nel log. */
    public static void storicoMagazzino(StartProgress w) {
        try (PreparedStatement ps = conn.prepareStatement("SELECT id_articolo, quantita FROM articoli_presenti WHERE quantita < 0");
                PreparedStatement up = conn.prepareStatement("UPDATE articoli_presenti SET quantita = 0 WHERE id_articolo = ?")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // The old quantity is logged before the update so the correction stays on record.
                logga("Storico magazzino: articolo " + rs.getLong(1) + " con giacenza " + rs.getInt(2) + " riportato a 0");
                up.setLong(1, rs.getLong(1));
                up.executeUpdate();
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
    }

    /** L'anno dell'anagrafica e' quello corrente. */
    public static boolean controllaAnno(DialogEsecuzioneInCorso ela) {
        // Compares the year read by legggiAna with the current one; before legggiAna the field is
        // "", so the result is false.
        return anno.trim().equals(getOggi("yyyy"));
    }

    /** I riepiloghi dei giorni passati non ancora inviati vanno nel file in uscita e sono segnati inviati. */
    public static void controllaInvioRiepilogo() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT data_riepilogo, contanti, pos, assegni FROM riepilogo_cassa WHERE NOT inviato AND data_riepilogo < current_date ORDER BY data_riepilogo");
                PreparedStatement up = conn.prepareStatement("UPDATE riepilogo_cassa SET inviato = true WHERE data_riepilogo = ?")) {
            ResultSet rs = ps.executeQuery();
            // Days before today not yet sent are handled oldest first; today's summary is left for
            // a later run.
            while (rs.next()) {
                // One file per day, named after the shop code and the date, written in the
                // outgoing folder; a file already there is overwritten.
                File f = new File(pathInvio + "riepilogo_" + anaCodice + "_" + rs.getDate(1) + ".txt");
                try (PrintWriter pw = new PrintWriter(f)) {
                    // One line with shop code, date, cash, POS and cheques separated by
                    // semicolons; a null amount prints as null.
                    pw.println(anaCodice + ";" + rs.getDate(1) + ";" + rs.getBigDecimal(2) + ";" + rs.getBigDecimal(3) + ";" + rs.getBigDecimal(4));
                }
                up.setDate(1, rs.getDate(1));
                // The day is marked sent only after its file is written, so a write error stops
                // the loop with that day still unsent.
                up.executeUpdate();
                logga("Riepilogo del " + rs.getDate(1) + " pronto per l'invio: " + f.getPath());
            }
        } catch (SQLException | IOException ex) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** Il riepilogo di cassa di oggi e' presente. */
    public static boolean presentiValRit() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM riepilogo_cassa WHERE data_riepilogo = current_date")) {
            // True only when a row for today's date exists.
            return ps.executeQuery().next();
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }

    /** Avvisa quando l'anagrafica dice che il passaggio dei dati dell'anno non e' fatto. */
    public static boolean controllaPassaggioDati() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT passaggio_dati FROM anagrafica")) {
            ResultSet rs = ps.executeQuery();
            // Only an existing row with the flag false warns and gives false; no row or an SQL
            // error lets the check pass as true.
            if (rs.next() && !rs.getBoolean(1)) {
                JOptionPane.showConfirmDialog(null, "Il passaggio dei dati al nuovo anno non e' stato completato.\nContattare la Sede", "ATTENZIONE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return true;
    }

    /** Posizione che centra sullo schermo una finestra della dimensione data. */
    public static Dimension centraFinestra(Dimension finestra) {
        Dimension schermo = Toolkit.getDefaultToolkit().getScreenSize();
        // The Dimension carries the x and y of the top-left corner: a 400 by 160 window on a 1920
        // by 1080 screen gives (760, 460).
        return new Dimension((schermo.width - finestra.width) / 2, (schermo.height - finestra.height) / 2);
    }

    public static Color getColoreSfondo() {
        // The setting is hexadecimal RGB, so FFCC00 gives 0xFFCC00; an empty or non-hex value
        // throws NumberFormatException.
        return new Color(Integer.parseInt(getImpostazione("colore.sfondo"), 16));
    }

    public static Color getColorePulsanti() {
        return new Color(Integer.parseInt(getImpostazione("colore.pulsanti"), 16));
    }

    /** Controlla utente e password; se giusti li rende l'utente attuale. */
    public static boolean login(String nome, String password) {
        // Name and password must both match a row in utenti.
        try (PreparedStatement ps = conn.prepareStatement("SELECT id_utente, nome, tipo_utente FROM utenti WHERE nome = ? AND password = ?")) {
            ps.setString(1, nome);
            ps.setString(2, password);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return false;
            }
            // Only a match changes the current user; a failed attempt leaves the previous user's
            // fields as they were.
            utenteAttuale = rs.getInt(1);
            nomeUtenteAttivo = rs.getString(2);
            tipoUtenteAttuale = rs.getInt(3);
            return true;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }

    public static int getTipoUtenteAttuale() {
        return tipoUtenteAttuale;
    }

    public static String getNomeUtenteAttivo() {
        return nomeUtenteAttivo;
    }

    /** I dati del cliente, per nome di colonna; vuoto se non c'e'. */
    public static HashMap<String, Object> getCliente(long idCliente) {
        HashMap<String, Object> cliente = new HashMap<String, Object>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM clienti WHERE id_cliente = ?")) {
            ps.setLong(1, idCliente);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Keys are the column names reported by the driver; no row or an SQL error
                    // gives an empty map.
                    cliente.put(rs.getMetaData().getColumnName(i), rs.getObject(i));
                }
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return cliente;
    }

    /** Il primo valore della query, che ha per unico parametro il codice del cliente; null se non c'e'. */
    static Object valoreCliente(String sql, String idCliente) {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // The code is trimmed and parsed as a long before binding; text that isn't a number
            // throws NumberFormatException to the caller.
            ps.setLong(1, Long.parseLong(idCliente.trim()));
            ResultSet rs = ps.executeQuery();
            // Only the first column of the first row counts; no row gives null.
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return null;
        }
    }

    static boolean veroCliente(String sql, String idCliente) {
        // Only Boolean true counts: false, SQL NULL and no row all give false, so a client whose
        // notes are NULL has no notes.
        return Boolean.TRUE.equals(valoreCliente(sql, idCliente));
    }

    public static boolean clienteHaOggettiInCarico(String idCliente) {
        return veroCliente("SELECT exists(SELECT 1 FROM articoli_presenti WHERE id_cliente = ? AND quantita > 0)", idCliente);
    }
    public static boolean clienteHaArticoliScaduti(String idCliente) {
        return veroCliente("SELECT exists(SELECT 1 FROM articoli_presenti WHERE id_cliente = ? AND quantita > 0 AND data_scadenza < current_date)", idCliente);
    }
    public static boolean clienteHaNote(String idCliente) {
        return veroCliente("SELECT trim(note) <> '' FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static boolean clienteHaFattureDaIncassare(String idCliente) {
        return veroCliente("SELECT exists(SELECT 1 FROM vendite WHERE id_fornitore = ? AND NOT rimborsato)", idCliente);
    }
    public static boolean clienteHaCaparreArticoli(String idCliente) {
        return veroCliente("SELECT exists(SELECT 1 FROM caparre WHERE id_cliente = ? AND attiva)", idCliente);
    }
    public static boolean clienteHaFirmatoMandato(String idCliente) {
        return veroCliente("SELECT firmato_mandato FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static boolean clienteHaDocumentoValido(String idCliente) {
        return veroCliente("SELECT scadenza_documento >= current_date FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static boolean clienteHaCodiceF(String idCliente) {
        return veroCliente("SELECT trim(codice_fiscale) <> '' FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static boolean clienteHaEmailAutorizzata(String idCliente) {
        return veroCliente("SELECT email_autorizzata FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static boolean clienteHAMandatoNuovo(String idCliente) {
        return veroCliente("SELECT mandato_nuovo FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static boolean clienteAffiliatoMondoRiusare(String idCliente) {
        return veroCliente("SELECT mondo_riusare FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static boolean getStatoClienteSoloCard(String idCliente) {
        return veroCliente("SELECT solo_card FROM clienti WHERE id_cliente = ?", idCliente);
    }
    public static Date ultimoCaricoCliente(String idCliente) {
        // max over no rows is NULL, so a client with no loads gives null.
        return (Date) valoreCliente("SELECT max(data_carico) FROM articoli_presenti WHERE id_cliente = ?", idCliente);
    }
    public static Date ultimoAcquistoCliente(String idCliente) {
        return (Date) valoreCliente("SELECT max(data_vendita) FROM vendite WHERE id_cliente = ?", idCliente);
    }
    public static Date ultimoIncassoFatturaCliente(String idCliente) {
        return (Date) valoreCliente("SELECT max(data_rimborso) FROM vendite WHERE id_fornitore = ? AND rimborsato", idCliente);
    }
    public static String getNoteCliente(String idCliente) {
        Object note = valoreCliente("SELECT note FROM clienti WHERE id_cliente = ?", idCliente);
        // Missing or NULL notes come back as "".
        return note == null ? "" : note.toString();
    }
    public static String controllaApostrofo(String testo) {
        // Doubles single quotes for use inside SQL string literals: l'uovo becomes l''uovo.
        return testo.replace("'", "''");
    }
    public static String getDataOdierna() {
        return getOggi("yyyy-MM-dd");
    }
    /** Giorni da data2 a data1 (yyyy-MM-dd). */
    public static String getDifferenzaFraDate(String data1, String data2) {
        // Both dates must be yyyy-MM-dd; data1 three days after data2 gives "3", the other way
        // round "-3".
        return String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(data2), java.time.LocalDate.parse(data1)));
    }
    /** Seleziona la cella e la porta in vista. */
    public static void visualizzaRigaColonnaTabella(int riga, int colonna, JTable tabella) {
        // With both flags false only this cell stays selected, and the table scrolls to it when
        // autoscrolls is on.
        tabella.changeSelection(riga, colonna, false, false);
    }

    // i template HTML stanno nel classpath (src/main/resources/template)
    public static String templatePath = "/template/";
    public static String templateMandatoVenditaCompilabile = "mandato.html";
    public static String templateStampaInventario = "inventario.html";
    public static String templateStampaLista3000 = "listaCF.html";
    public static String templateNoteClienti = "note.html";
    public static String templateCaparre = "caparre.html";
    public static String templateOggettiScaduti = "scaduti.html";
    public static String templatePrescritti = "prescritti.html";
    public static String templateEtichette = "etichette.html";
    public static String templateCardCliente = "card.html";
    // tipo di stampa: sceglie la stampante dell'impostazione stampante.<tipo>
    public static String tipoStampaDocumenti = "documenti";
    public static String tipoStampaEtichette = "etichette";
    /**
     * These three share the documenti type, so they all print on the printer set in
     * stampante.documenti.
     */
    public static String tipoStampaMandatoVendita = tipoStampaDocumenti;
    public static String tipoStampaInventario = tipoStampaDocumenti;
    public static String tipoStampaLista3000 = tipoStampaDocumenti;

    /** Il file in cui scrivere un documento da stampare: estensione nulla o vuota vale .html. */
    public static String getOutputPathDocumento(String nome, String estensione) {
        if (estensione == null || estensione.isEmpty()) {
            estensione = ".html";
        }
        // Name "inventario" with extension "" gives pathBase + "stampe/inventario_" +
        // yyyyMMdd_HHmmssSSS + ".html"; the millisecond stamp keeps calls from different
        // milliseconds from sharing a file.
        return pathBase + "stampe/" + nome + "_" + getOggi("yyyyMMdd_HHmmssSSS") + estensione;
    }

    /** Quanti clienti hanno vendite nell'anno dato e non hanno il codice fiscale. */
    public static String getClientiFattSenzaCF(String anno) {
        // Counts distinct suppliers (id_fornitore) of sales in the year, excluding client 0; a
        // NULL tax code makes the blank test NULL, so that client isn't counted.
        try (PreparedStatement ps = conn.prepareStatement("SELECT count(DISTINCT v.id_fornitore) FROM vendite v JOIN clienti c ON c.id_cliente = v.id_fornitore"
                + " WHERE extract(year FROM v.data_vendita) = ? AND trim(c.codice_fiscale) = '' AND c.id_cliente <> 0")) {
            // The year is trimmed and parsed; text that isn't a number throws
            // NumberFormatException instead of returning "0".
            ps.setInt(1, Integer.parseInt(anno.trim()));
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return "0";
        }
    }

    /** Cartella delle immagini web degli articoli, scritta dal servizio (processimage). */
    public static final String pathImmaginiWeb = "/Evoluzione/mercatino/mercatino/web/immagini/";

    /**
     * Proprieta' dell'articolo per il negozio web: 0 id, 1 cliente, 2 categoria, 3 sottocategoria,
     * 4 quantita, 5 descrizione, 6 carico, 7 scadenza, 8 ultima modifica, 9 creazione, 10 prezzo,
     * 11 online, 12 cancellato, 13 sincronizzato, 14 descrizione estesa, 15-17 altezza, larghezza,
     * profondita, 18-20 percorsi delle immagini ("" se mancano).
     */
    public static ArrayList<Object> getProprietaArticolo(long idArticolo, String creato) {
        ArrayList<Object> v = new ArrayList<Object>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT p.id_articolo, p.id_cliente, p.codice_categoria, p.codice_sub_categoria, "
                + "p.quantita, p.descrizione, p.data_carico, p.data_scadenza, p.tst, p.prezzo, w.online, w.deleted, w.sincronizzato, "
                + "w.descrizione, w.altezza, w.larghezza, w.profondita, w.pic1, w.pic2, w.pic3 "
                + "FROM articoli_presenti p LEFT JOIN articoli_web w ON w.id_articolo = p.id_articolo WHERE p.id_articolo = ?")) {
            ps.setLong(1, idArticolo);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // The creation date is inserted just before column 10, so columns 1 to 9 fill
                // indexes 0 to 8, creato takes index 9 and columns 10 to 17 keep indexes 10 to 17.
                // NULL values become "".
                for (int i = 1; i <= 17; i++) {
                    if (i == 10) {
                        v.add(creato);
                    }
                    v.add(rs.getObject(i) == null ? "" : rs.getObject(i));
                }
                for (int i = 1; i <= 3; i++) {
                    // Columns 18 to 20 are read as flags; true gives the path <id>_<n>.jpg in the
                    // web image folder and false or NULL gives "". No article row leaves the list
                    // empty.
                    v.add(rs.getBoolean(17 + i) ? pathImmaginiWeb + idArticolo + "_" + i + ".jpg" : "");
                }
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return v;
    }

    private static Object valoreArticolo(String sql, String idArticolo, Object predefinito) {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // The id is trimmed and parsed as a long; the default is returned for no row, a NULL
            // value or an SQL error.
            ps.setLong(1, Long.parseLong(idArticolo.trim()));
            ResultSet rs = ps.executeQuery();
            if (rs.next() && rs.getObject(1) != null) {
                return rs.getObject(1);
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return predefinito;
    }

    private static boolean impostaArticoloWeb(String colonna, String idArticolo, boolean valore) {
        // The column name is joined into the statement text; the three setters below pass only
        // fixed names.
        try (PreparedStatement ps = conn.prepareStatement("UPDATE articoli_web SET " + colonna + " = ? WHERE id_articolo = ?")) {
            ps.setBoolean(1, valore);
            ps.setLong(2, Long.parseLong(idArticolo.trim()));
            // True only when a row changed, so an article with no articoli_web row gives false.
            return ps.executeUpdate() > 0;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return false;
        }
    }

    private static List<String> elencoArticoli(String sql) {
        List<String> id = new ArrayList<String>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                id.add(rs.getString(1));
            }
        } catch (SQLException sqle) {
            // On an SQL error the ids read so far are returned.
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return id;
    }

    public static String getDataCreazioneArticolo(String idArticolo) {
        // Missing or NULL gives ""; otherwise the value's toString text.
        return valoreArticolo("SELECT data_creazione FROM articoli_web WHERE id_articolo = ?", idArticolo, "").toString();
    }

    public static String getDescrizioneArticolo(String idArticolo) {
        return valoreArticolo("SELECT descrizione FROM articoli_presenti WHERE id_articolo = ?", idArticolo, "").toString();
    }

    /** Giacenza dell'articolo (0 se non c'e'). */
    public static int getEsistenzaArticolo(String idArticolo) {
        return (Integer) valoreArticolo("SELECT quantita FROM articoli_presenti WHERE id_articolo = ?", idArticolo, 0);
    }

    public static boolean isOnline(String idArticolo) {
        // An article with no articoli_web row counts as not online.
        return (Boolean) valoreArticolo("SELECT online FROM articoli_web WHERE id_articolo = ?", idArticolo, false);
    }

    public static boolean setOnline(String idArticolo, boolean valore) {
        return impostaArticoloWeb("online", idArticolo, valore);
    }

    public static boolean setDeleted(String idArticolo, boolean valore) {
        return impostaArticoloWeb("deleted", idArticolo, valore);
    }

    public static boolean setSincronizzato(String idArticolo, boolean valore) {
        return impostaArticoloWeb("sincronizzato", idArticolo, valore);
    }

    /** Chiede al servizio web di cancellare le immagini dell'articolo; un errore e' solo registrato. */
    public static void deleteWebImage(String idArticolo) {
        try {
            // The service setting is joined directly to processimage/<id>/delete/, so it must end
            // with a slash; asking for the response code sends the request.
            HttpURLConnection c = (HttpURLConnection) new URL(getImpostazione("service.url") + "processimage/" + idArticolo + "/delete/").openConnection();
            // Any response code is only logged; no code is treated as a failure.
            logga("Cancellazione immagini web dell'articolo " + idArticolo + ": risposta " + c.getResponseCode());
            c.disconnect();
        } catch (IOException ioe) {
            logga("Cancellazione immagini web dell'articolo " + idArticolo + " non riuscita: " + ioe);
        }
    }

    /** Categoria del negozio web della categoria merceologica (0 se non c'e'). */
    public static int mappaCategorie(int categoria) {
        try (PreparedStatement ps = conn.prepareStatement("SELECT categoria_web FROM categorie_merceologiche WHERE codice_categoria = ?")) {
            // The category is bound as text because it is compared with codice_categoria as a
            // string.
            ps.setString(1, String.valueOf(categoria));
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return 0;
        }
    }

    /** Articoli non piu' in giacenza ancora online o non segnati come cancellati. */
    public static List<String> oggettiDaAggiornare() {
        // Selects articles with no stock left whose web row is still online or not yet flagged
        // deleted.
        return elencoArticoli("SELECT w.id_articolo FROM articoli_web w JOIN articoli_presenti p ON p.id_articolo = w.id_articolo "
                + "WHERE p.quantita <= 0 AND (w.online OR NOT w.deleted) ORDER BY w.id_articolo");
    }

    /** Articoli in giacenza non ancora sincronizzati e non cancellati. */
    public static List<String> oggettiDaSincronizzare() {
        // Selects articles with stock whose web row is neither synchronised nor deleted.
        return elencoArticoli("SELECT w.id_articolo FROM articoli_web w JOIN articoli_presenti p ON p.id_articolo = w.id_articolo "
                + "WHERE p.quantita > 0 AND NOT w.sincronizzato AND NOT w.deleted ORDER BY w.id_articolo");
    }

    /** Chiamata SOAP 1.1 SetProduct al negozio web; null se non riesce. */
    public static SetProductResponse.SetProductResult setProduct(String codice, int modo, ArrayOfString immagini, int categoria,
            String idArticolo, String descrizione, String descrizioneEstesa, String altezza, String larghezza, String profondita,
            BigDecimal prezzo, String email, String taglia) {
        try {
            JAXBContext jc = JAXBContext.newInstance(SetProduct.class, SetProductResponse.class);
            Marshaller m = jc.createMarshaller();
            // As a fragment the marshaller writes no XML declaration, so the output can go
            // straight inside the SOAP body.
            m.setProperty(Marshaller.JAXB_FRAGMENT, true);
            StringWriter corpo = new StringWriter();
            m.marshal(new SetProduct(codice, modo, immagini, categoria, idArticolo, descrizione, descrizioneEstesa, altezza, larghezza,
                    profondita, prezzo, email, taglia), corpo);
            HttpURLConnection c = (HttpURLConnection) new URL(getImpostazione("soap.endpoint")).openConnection();
            // Enabling output makes the request a POST carrying the envelope written below.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"http://tempuri.org/SetProduct\"");
            try (OutputStream out = c.getOutputStream()) {
                // SOAP 1.1 envelope, with the SetProduct element as its body, encoded as UTF-8.
                out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<soap:Body>" + corpo + "</soap:Body></soap:Envelope>").getBytes("UTF-8"));
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed so the response element can be found by namespace and
            // local name.
            dbf.setNamespaceAware(true);
            org.w3c.dom.Document risposta;
            try (InputStream in = c.getInputStream()) {
                risposta = dbf.newDocumentBuilder().parse(in);
            }
            Unmarshaller u = jc.createUnmarshaller();
            // The first SetProductResponse element is unmarshalled; if it is missing, item(0) is
            // null and the call falls through to the catch.
            return u.unmarshal(risposta.getElementsByTagNameNS("http://tempuri.org/", "SetProductResponse").item(0),
                    SetProductResponse.class).getValue().getSetProductResult();
        } catch (Exception ex) {
            // An HTTP error status, a missing element or any JAXB error ends here: it is logged
            // and the result is null.
            logga("SetProduct dell'articolo " + idArticolo + " non riuscito: " + ex);
            return null;
        }
    }

}
