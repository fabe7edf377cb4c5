/*
 * Tests GuiGestioneCliente the way the main menu opens it. Before each test, the database is
 * rebuilt, admin logs in and a fresh window is shown on the EDT. After each test, the search field
 * is cleared and every open window is disposed. Buttons are clicked through premi, which queues
 * doClick and returns a latch, because many actions open modal windows that would block a
 * synchronous EDT call. premiEAttendi waits up to 10 s and rethrows any RuntimeException the click
 * raised. Results come from the client table through getValoreAt, and from the database through
 * valore.
 */
package briveria.gui;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import briveria.Ambiente;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;

import static briveria.Ambiente.campo;

/** La gestione clienti come la apre il menu principale: ricerca, icone, avvisi e le finestre dei pulsanti. */
public class GuiGestioneClienteTest {

    private GuiGestioneCliente ggc;
    /**
     * Written on the EDT by premi and read on the test thread by controllaErrore, hence volatile.
     */
    private volatile RuntimeException errore;
    /**
     * Set only by tests that need automatic answers. It is cancelled in chiudi.
     */
    private Timer risposte;

    @Before
    public void apri() throws Exception {
        Ambiente.connetti();
        Ambiente.domande.clear();
        // The login happens before the window is built and setUtenteAttivo is called.
        Misc.login("admin", "admin");
        SwingUtilities.invokeAndWait(() -> {
            ggc = new GuiGestioneCliente();
            ggc.setUtenteAttivo();
            ggc.setVisible(true);
        });
    }

    @After
    public void chiudi() throws Exception {
        if (risposte != null) {
            risposte.cancel();
        }
        SwingUtilities.invokeAndWait(() -> {
            Ambiente.<JTextComponent>campo(ggc, "jTCerca").setText("");
            // Also disposes modal windows left open by a test, so attendi in the next test finds
            // only new windows.
            Arrays.stream(Window.getWindows()).forEach(Window::dispose);
        });
    }

    @Test
    public void cercaPerCodiceEInizioDelNome() throws Exception {
        // Search '1' lists codes 0 and 1 and selects 1. 'bian' matches the start of BIANCHI and
        // selects 2. The row with code 0 is in each of these results.
        cerca("1");
        assertEquals(Arrays.asList("0", "1"), codici());
        assertEquals("1", selezionato());
        cerca("bian");
        assertEquals(Arrays.asList("0", "2"), codici());
        assertEquals("2", selezionato());
        // A name with an apostrophe leaves only row 0. With that row, Carichi is disabled while
        // Vendite stays enabled.
        cerca("D'ANGELO");
        assertEquals(Arrays.asList("0"), codici());
        assertFalse(Ambiente.<AbstractButton>campo(ggc, "jBCarichi").isEnabled());
        assertTrue(Ambiente.<AbstractButton>campo(ggc, "jBVendite").isEnabled());
    }

    @Test
    public void iconeDeiClientiEPulsantiPerTipoUtente() throws Exception {
        // Each entry names a label field and the tooltip it must show after searching for that
        // code. Clients 1 and 2 cover the opposite states, while 3 and 41 cover how long ago the
        // last operation was and Solo Card.
        icone("1", "jLCarichi=Oggetti in Conto Vendita", "jLOggScaduti=Oggetti Scaduti", "jLNote=Note Presenti",
                "jLFatture=Fatture da Rimborsare", "jLCaparre=Nessuna Caparra", "jLMandato=Mandato Firmato",
                "jLUltimaOp=Ultima operazione meno di un mese fa", "jLDocValido=Documento Valido", "jLSoloCard=Cliente Abilitato",
                "jLEmail=Email valida", "jLMandatoNuovo=Mandato nuovo");
        icone("2", "jLOggScaduti=Nessun Oggetto Scaduto", "jLNote=Senza Note", "jLFatture=Nessuna Fattura da Rimborsare",
                "jLCaparre=Caparre Versate", "jLMandato=Manca Firma Mandato", "jLDocValido=Documento Scaduto",
                "jLEmail=Email non valida", "jLMandatoNuovo=Mandato vecchio");
        icone("3", "jLCarichi=Nessuno oggetto in Conto Vendita", "jLUltimaOp=Ultima operazione - di 6 mesi fa");
        icone("41", "jLSoloCard=Cliente Solo Card", "jLDocValido=Documento Scaduto", "jLUltimaOp=Ultima operazione + di 6 mesi fa");
        assertTrue(Ambiente.<AbstractButton>campo(ggc, "jBFatture").isEnabled());
        // Searching again after logging in as commesso refreshes the buttons: Fatture and
        // Protocollo off, Carichi still on.
        Misc.login("commesso", "commesso");
        cerca("1");
        assertFalse(Ambiente.<AbstractButton>campo(ggc, "jBFatture").isEnabled());
        assertFalse(Ambiente.<AbstractButton>campo(ggc, "jBProtocollo").isEnabled());
        assertTrue(Ambiente.<AbstractButton>campo(ggc, "jBCarichi").isEnabled());
    }

    @Test
    public void avvisiCheFermanoIlCarico() throws Exception {
        risposte = Ambiente.rispondi(JOptionPane.OK_OPTION);
        // Clients 41 and 42 are each tried twice, once by the button and once by the keypad + on
        // the table. That makes 2 × 2 = 4 warnings: the first two mention solo Card (client 41),
        // the last two the other text (client 42).
        for (String codice : new String[]{"41", "42"}) {
            cerca(codice);
            // The button's latch is awaited before the key event is sent, so the warnings arrive
            // in order.
            premi(ggc, "jBCarichi").await(10, TimeUnit.SECONDS);
            EofBofTable t = campo(ggc, "jTabellaClienti");
            // il + del tastierino sulla tabella: gli stessi controlli del pulsante
            SwingUtilities.invokeAndWait(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ADD, '+')));
        }
        assertEquals(4, Ambiente.domande.size());
        for (int i = 0; i < 4; i++) {
            assertTrue(Ambiente.domande.get(i), Ambiente.domande.get(i).contains(i < 2 ? "solo Card" : "Mondo da Riusare"));
        }
        // No loading window opened, so the client window is still showing.
        assertTrue(ggc.isShowing());
    }

    @Test
    public void modificaDiUnClienteOltreLaSecondaRiga() throws Exception {
        try (java.sql.Statement st = Misc.getConnection().createStatement()) {
            // A second ROSSI, with code 43. inizializzaDatiClienti then reloads the client data,
            // so the search can list the new client.
            st.execute("INSERT INTO clienti (id_cliente, nome_cognome, nome, cognome, data_nascita) VALUES (43, 'ROSSI PIA', 'PIA', 'ROSSI', '1990-01-01')");
        }
        GuiMenager.inizializzaDatiClienti();
        cerca("ROSSI");
        // seleziona finds the row by code, wherever the sort puts it.
        seleziona(campo(ggc, "jTabellaClienti"), "43");
        premiEAttendi(ggc, "jBModifica");
        // Saves on the GuiDatiCliente that jBModifica opened.
        premiEAttendi(GuiMenager.getGuiDatiCliente(), "jBSalva");
        // la ricerca per codice riporta due righe: torna selezionato il cliente modificato
        assertEquals(Arrays.asList("0", "43"), codici());
        assertEquals("43", selezionato());
        assertTrue(ggc.isShowing());
    }

    @Test
    public void caricoDiUnArticolo() throws Exception {
        cerca("1");
        premiEAttendi(ggc, "jBCarichi");
        // The price is typed with a comma and stored as 35.50. The query checks client 1, category
        // 1, subcategory 11, quantity 2, a due date 60 days ahead and an article id of at least
        // 1000. The join with articoli_web makes the web row required too.
        GuiCarichi gc = attendi(GuiCarichi.class);
        SwingUtilities.invokeAndWait(() -> {
            Ambiente.<JTextComponent>campo(gc, "jTDescrizione").setText("sedia impagliata");
            Ambiente.<JTextComponent>campo(gc, "jTPrezzo").setText("35,50");
            Ambiente.<JTextComponent>campo(gc, "jTQuantita").setText("2");
        });
        premiEAttendi(gc, "jBCarica");
        assertEquals("1|1|11|35.50|2|true|true", valore("SELECT a.id_cliente || '|' || codice_categoria || '|' || codice_sub_categoria || '|' || prezzo || '|' || quantita || '|'"
                + " || (data_scadenza = current_date + 60) || '|' || (a.id_articolo >= 1000) FROM articoli_presenti a"
                + " JOIN articoli_web w ON w.id_articolo = a.id_articolo WHERE a.descrizione = 'SEDIA IMPAGLIATA'"));
        // The load table then has 3 rows.
        assertEquals(3, gc.jTabella.getRowCount());
        premiEAttendi(gc, "jBEsci");
        assertTrue(ggc.isShowing());
    }

    @Test
    public void venditaConLaProvvigioneDellaCategoria() throws Exception {
        // NO_OPTION answers the question about client 2's deposits.
        risposte = Ambiente.rispondi(JOptionPane.NO_OPTION);
        cerca("2");
        premiEAttendi(ggc, "jBVendite");
        assertTrue(Ambiente.domande.get(0).contains("ha delle caparre"));
        GuiVendita gv = attendi(GuiVendita.class);
        seleziona(gv.jTabella, "1");
        // Selling article 1 records client 2, supplier 1, price 150.00 and 90.00 owed (150 × 0.6),
        // not refunded. It also sets the quantity to 0 and deactivates the deposit on article 1.
        premiEAttendi(gv, "jBVendi");
        assertEquals("2|1|150.00|90.00|false", valore("SELECT id_cliente || '|' || id_fornitore || '|' || prezzo || '|' || importo_dovuto || '|' || rimborsato"
                + " FROM vendite WHERE id_articolo = 1"));
        assertEquals("0", valore("SELECT quantita FROM articoli_presenti WHERE id_articolo = 1"));
        assertEquals("f", valore("SELECT attiva FROM caparre WHERE id_articolo = 1"));
        // The sold article leaves the sale table.
        assertFalse(codici(gv.jTabella).contains("1"));
    }

    @Test
    public void rimborsoDiUnImportoDovuto() throws Exception {
        cerca("1");
        premiEAttendi(ggc, "jBFatture");
        GuiFatture gf = attendi(GuiFatture.class);
        // The table's first column is the sale id, so that id is read from the database to select
        // the row.
        seleziona(gf.jTabella, valore("SELECT id_vendita FROM vendite WHERE id_articolo = 41"));
        premiEAttendi(gf, "jBRimborsa");
        // The sale is marked refunded with today's date, and the list of amounts to refund becomes
        // empty.
        assertEquals("t", valore("SELECT rimborsato AND data_rimborso = current_date FROM vendite WHERE id_articolo = 41"));
        assertEquals(0, gf.jTabella.getRowCount());
        premiEAttendi(gf, "jBEsci");
        // After Esci, the client's icon reports nothing left to refund.
        assertEquals("Nessuna Fattura da Rimborsare", Ambiente.<JLabel>campo(ggc, "jLFatture").getToolTipText());
    }

    @Test
    public void resoDiUnArticolo() throws Exception {
        cerca("1");
        premiEAttendi(ggc, "jBRitiri");
        GuiRitiri gr = attendi(GuiRitiri.class);
        seleziona(gr.jTabella, "2");
        // The return sets article 2's quantity to 0, and only article 1 stays in the table.
        premiEAttendi(gr, "jBReso");
        assertEquals("0", valore("SELECT quantita FROM articoli_presenti WHERE id_articolo = 2"));
        assertEquals(Arrays.asList("1"), codici(gr.jTabella));
    }

    @Test
    public void caparraAggiunta() throws Exception {
        cerca("3");
        premiEAttendi(ggc, "jBCaparre");
        GuiCaparre gc = attendi(GuiCaparre.class);
        SwingUtilities.invokeAndWait(() -> {
            Ambiente.<JTextComponent>campo(gc, "jTArticolo").setText("3");
            // An amount of 20,00 typed with a comma is stored as 20.00, in an active deposit for
            // client 3 on article 3.
            Ambiente.<JTextComponent>campo(gc, "jTImporto").setText("20,00");
        });
        premiEAttendi(gc, "jBAggiungi");
        assertEquals("20.00", valore("SELECT importo FROM caparre WHERE id_cliente = 3 AND id_articolo = 3 AND attiva"));
        assertEquals(1, gc.jTabella.getRowCount());
    }

    @Test
    public void noteSalvateDallEditor() throws Exception {
        cerca("1");
        // jBNote opens the editor modally, so this latch counts down only after the editor saves
        // and closes.
        CountDownLatch fatto = premi(ggc, "jBNote");
        GuiEditor ge = attendi(GuiEditor.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("cliente storico", Ambiente.<JTextComponent>campo(ge, "jTANote").getText());
            Ambiente.<JTextComponent>campo(ge, "jTANote").setText("paga solo in contanti");
        });
        // Clicked without waiting: the Note latch above signals when everything is done.
        premi(ge, "jBSalva");
        assertTrue(fatto.await(10, TimeUnit.SECONDS));
        assertEquals("paga solo in contanti", valore("SELECT note FROM clienti WHERE id_cliente = 1"));
        assertTrue(ggc.isShowing());
    }

    // ---- aiuti

    private void cerca(String testo) throws Exception {
        // The text is set and the click made in one EDT task, so the search reads the new text.
        SwingUtilities.invokeAndWait(() -> {
            Ambiente.<JTextComponent>campo(ggc, "jTCerca").setText(testo);
            Ambiente.<AbstractButton>campo(ggc, "jBCerca").doClick();
        });
    }

    private List<String> codici() {
        return codici(campo(ggc, "jTabellaClienti"));
    }

    private List<String> codici(EofBofTable t) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // Column 0 holds the code. toString throws on a null cell.
            l.add(t.getValoreAt(i, 0).toString());
        }
        return l;
    }

    private String selezionato() {
        EofBofTable t = campo(ggc, "jTabellaClienti");
        return t.getValoreAt(t.getSelectedRow(), 0).toString();
    }

    private void seleziona(EofBofTable t, String codice) throws Exception {
        // The code must be in the table before its row is selected, which happens on the EDT.
        int riga = codici(t).indexOf(codice);
        assertTrue(codice, riga >= 0);
        SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(riga, riga));
    }

    private void icone(String codice, String... attese) throws Exception {
        cerca(codice);
        for (String a : attese) {
            // Label and tooltip are split at '=', so an expected tooltip must not contain '='
            // itself.
            String[] p = a.split("=");
            assertEquals(codice + " " + p[0], p[1], Ambiente.<JLabel>campo(ggc, p[0]).getToolTipText());
        }
    }

    /** Preme il pulsante sull'EDT; l'attesa finisce quando l'azione (e i dialoghi modali che apre) e' finita. */
    private CountDownLatch premi(Object finestra, String pulsante) {
        // The latch counts down in finally, so a click that throws still releases the waiter. The
        // exception is kept in errore for controllaErrore.
        CountDownLatch fatto = new CountDownLatch(1);
        AbstractButton b = campo(finestra, pulsante);
        SwingUtilities.invokeLater(() -> {
            try {
                b.doClick();
            } catch (RuntimeException e) {
                errore = e;
            } finally {
                fatto.countDown();
            }
        });
        return fatto;
    }

    private void premiEAttendi(Object finestra, String pulsante) throws Exception {
        // Fails if the click and its modal windows take more than 10 s.
        assertTrue(premi(finestra, pulsante).await(10, TimeUnit.SECONDS));
        controllaErrore();
    }

    private void controllaErrore() {
        if (errore != null) {
            throw errore;
        }
    }

    private <T extends Window> T attendi(Class<T> tipo) throws Exception {
        for (int i = 0; i < 100; i++) {
            // Checks errore on each poll, so a failed click is reported at once instead of after
            // the 10 s wait.
            controllaErrore();
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(tipo.getSimpleName() + " non si e' aperta");
    }

    private String valore(String sql) throws Exception {
        try (ResultSet rs = Misc.getConnection().createStatement().executeQuery(sql)) {
            // The first column of the first row, or null when the query returns no rows.
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
