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
import java.io.PrintStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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

import briveria.gui.DialogEsecuzioneInCorso;
import briveria.gui.StartProgress;
import briveria.updater.updateChecker;

import zendelia.ArrayOfString;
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
    public static int usaCliente = 1;
    // dati della release e dell'installazione
    public static String buildPrg = "";
    public static String tipoInstallazione = "server";
    public static boolean tuttoOK = false;
    // utente collegato
    public static int utenteAttuale = 0;
    static int tipoUtenteAttuale = 0;
    static String nomeUtenteAttivo = "";

    public static final String pathBase = "/evoluzione/";
    public static final String pathLog = pathBase + "log/";
    public static final String pathInvio = pathBase + "invio/";

    static Properties impostazioni;
    static Connection conn;
    static PrintStream log;

    /** Le impostazioni: il file di -Dbriveria.config, altrimenti quello fornito col programma. */
    public static Properties getImpostazioni() {
        if (impostazioni == null) {
            impostazioni = new Properties();
            String file = System.getProperty("briveria.config");
            try (InputStream in = (file != null && !file.isEmpty()) ? new FileInputStream(file) : Misc.class.getResourceAsStream("/briveria.properties")) {
                impostazioni.load(in);
            } catch (IOException ex) {
                Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return impostazioni;
    }

    public static String getImpostazione(String nome) {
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
                f.mkdirs();
            }
        }
    }

    public static String getHostDB() {
        return getImpostazione("db.host");
    }

    public static boolean connettiPG(DialogEsecuzioneInCorso ela) throws SQLException, ClassNotFoundException {
        Class.forName("org.postgresql.Driver");
        String url = "jdbc:postgresql://" + getHostDB() + ":" + getImpostazione("db.porta") + "/" + getImpostazione("db.nome");
        try {
            conn = DriverManager.getConnection(url, getImpostazione("db.utente"), getImpostazione("db.password"));
            return true;
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            JOptionPane.showConfirmDialog(null, "Impossibile connettersi alla banca dati " + url, "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    public static void disconnettiPG() throws ClassNotFoundException, SQLException {
        if (conn != null) {
            conn.close();
            conn = null;
        }
    }

    public static Connection getConnection() {
        return conn;
    }

    /** Da qui in poi l'output va nel file di log del giorno. */
    public static void redirigiOutput() {
        try {
            log = new PrintStream(new FileOutputStream(pathLog + "briveria_" + getOggi("yyyyMMdd") + ".log", true), true);
            System.setOut(log);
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
        System.out.println(getOggi("yyyy-MM-dd HH:mm:ss") + " " + testo);
    }

    /** Invio passa al campo seguente, come Tab. */
    public static void keyfoc() {
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Set<AWTKeyStroke> avanti = new HashSet<AWTKeyStroke>(kfm.getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        avanti.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
        kfm.setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, avanti);
    }

    /** Il campo di testo col fuoco viene evidenziato. */
    public static void fchange() {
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
        return new SimpleDateFormat(formato).format(new java.util.Date());
    }

    /** Legge i dati del negozio; false se l'anagrafica manca. */
    public static boolean legggiAna() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT codice, email, anno, ultimo_controllo, usa_cliente FROM anagrafica")) {
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return false;
            }
            anaCodice = rs.getString(1).trim();
            anaEMail = rs.getString(2).trim();
            anno = rs.getString(3).trim();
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
                up.setBoolean(1, codiceFiscaleValido(rs.getString(2)));
                up.setLong(2, rs.getLong(1));
                up.executeUpdate();
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
    }

    public static boolean codiceFiscaleValido(String codice) {
        return codice != null && codice.trim().length() == 16 && new ControlloCodiceFiscale(codice.trim()).controllaCorrettezza();
    }

    /** L'ora di questo terminale non si discosta piu' di due minuti da quella del server DB. */
    public static boolean verificaOraData() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT now()")) {
            ResultSet rs = ps.executeQuery();
            rs.next();
            Timestamp server = rs.getTimestamp(1);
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
        return anno.trim().equals(getOggi("yyyy"));
    }

    /** I riepiloghi dei giorni passati non ancora inviati vanno nel file in uscita e sono segnati inviati. */
    public static void controllaInvioRiepilogo() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT data_riepilogo, contanti, pos, assegni FROM riepilogo_cassa WHERE NOT inviato AND data_riepilogo < current_date ORDER BY data_riepilogo");
                PreparedStatement up = conn.prepareStatement("UPDATE riepilogo_cassa SET inviato = true WHERE data_riepilogo = ?")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                File f = new File(pathInvio + "riepilogo_" + anaCodice + "_" + rs.getDate(1) + ".txt");
                try (PrintWriter pw = new PrintWriter(f)) {
                    pw.println(anaCodice + ";" + rs.getDate(1) + ";" + rs.getBigDecimal(2) + ";" + rs.getBigDecimal(3) + ";" + rs.getBigDecimal(4));
                }
                up.setDate(1, rs.getDate(1));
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
        return new Dimension((schermo.width - finestra.width) / 2, (schermo.height - finestra.height) / 2);
    }

    public static Color getColoreSfondo() {
        return new Color(Integer.parseInt(getImpostazione("colore.sfondo"), 16));
    }

    public static Color getColorePulsanti() {
        return new Color(Integer.parseInt(getImpostazione("colore.pulsanti"), 16));
    }

    /** Controlla utente e password; se giusti li rende l'utente attuale. */
    public static boolean login(String nome, String password) {
        try (PreparedStatement ps = conn.prepareStatement("SELECT id_utente, nome, tipo_utente FROM utenti WHERE nome = ? AND password = ?")) {
            ps.setString(1, nome);
            ps.setString(2, password);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return false;
            }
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
                    cliente.put(rs.getMetaData().getColumnName(i), rs.getObject(i));
                }
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
        }
        return cliente;
    }

    // ===== Membri dei clienti (issue B) =====

    public static boolean clienteHaOggettiInCarico(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaArticoliScaduti(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaNote(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaFattureDaIncassare(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaCaparreArticoli(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaFirmatoMandato(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaDocumentoValido(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaCodiceF(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHaEmailAutorizzata(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteHAMandatoNuovo(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean clienteAffiliatoMondoRiusare(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static boolean getStatoClienteSoloCard(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static Date ultimoCaricoCliente(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static Date ultimoAcquistoCliente(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static Date ultimoIncassoFatturaCliente(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static String getNoteCliente(String idCliente) { throw new UnsupportedOperationException("issue B"); }
    public static String controllaApostrofo(String testo) { throw new UnsupportedOperationException("issue B"); }
    public static String getDataOdierna() { throw new UnsupportedOperationException("issue B"); }
    public static String getDifferenzaFraDate(String data1, String data2) { throw new UnsupportedOperationException("issue B"); }
    public static void visualizzaRigaColonnaTabella(int riga, int colonna, JTable tabella) { throw new UnsupportedOperationException("issue B"); }

    // ===== fine membri dei clienti =====

    // ===== Membri delle stampe (issue C) =====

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
    public static String tipoStampaMandatoVendita = tipoStampaDocumenti;
    public static String tipoStampaInventario = tipoStampaDocumenti;
    public static String tipoStampaLista3000 = tipoStampaDocumenti;

    /** Il file in cui scrivere un documento da stampare: estensione nulla o vuota vale .html. */
    public static String getOutputPathDocumento(String nome, String estensione) {
        if (estensione == null || estensione.isEmpty()) {
            estensione = ".html";
        }
        return pathBase + "stampe/" + nome + "_" + getOggi("yyyyMMdd_HHmmssSSS") + estensione;
    }

    /** Quanti clienti hanno vendite nell'anno dato e non hanno il codice fiscale. */
    public static String getClientiFattSenzaCF(String anno) {
        try (PreparedStatement ps = conn.prepareStatement("SELECT count(DISTINCT v.id_fornitore) FROM vendite v JOIN clienti c ON c.id_cliente = v.id_fornitore"
                + " WHERE extract(year FROM v.data_vendita) = ? AND trim(c.codice_fiscale) = '' AND c.id_cliente <> 0")) {
            ps.setInt(1, Integer.parseInt(anno.trim()));
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } catch (SQLException sqle) {
            Logger.getLogger(Misc.class.getName()).log(Level.SEVERE, null, sqle);
            return "0";
        }
    }

    // ===== fine membri delle stampe =====

    // ===== Membri del negozio web (issue D) =====

    public static ArrayList<Object> getProprietaArticolo(long idArticolo, String creato) { throw new UnsupportedOperationException("issue D"); }
    public static String getDataCreazioneArticolo(String idArticolo) { throw new UnsupportedOperationException("issue D"); }
    public static String getDescrizioneArticolo(String idArticolo) { throw new UnsupportedOperationException("issue D"); }
    public static int getEsistenzaArticolo(String idArticolo) { throw new UnsupportedOperationException("issue D"); }
    public static boolean isOnline(String idArticolo) { throw new UnsupportedOperationException("issue D"); }
    public static boolean setOnline(String idArticolo, boolean valore) { throw new UnsupportedOperationException("issue D"); }
    public static boolean setDeleted(String idArticolo, boolean valore) { throw new UnsupportedOperationException("issue D"); }
    public static boolean setSincronizzato(String idArticolo, boolean valore) { throw new UnsupportedOperationException("issue D"); }
    public static void deleteWebImage(String idArticolo) { throw new UnsupportedOperationException("issue D"); }
    public static int mappaCategorie(int categoria) { throw new UnsupportedOperationException("issue D"); }
    public static List<String> oggettiDaAggiornare() { throw new UnsupportedOperationException("issue D"); }
    public static List<String> oggettiDaSincronizzare() { throw new UnsupportedOperationException("issue D"); }
    public static SetProductResponse.SetProductResult setProduct(String codice, int modo, ArrayOfString immagini, int categoria,
            String idArticolo, String descrizione, String descrizioneEstesa, String altezza, String larghezza, String profondita,
            BigDecimal prezzo, String email, String taglia) { throw new UnsupportedOperationException("issue D"); }

    // ===== fine membri del negozio web =====
}
