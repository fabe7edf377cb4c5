/*
 * Drives each print of GuiMenuStampe, plus the client card, then reads the HTML file named by the
 * last print event. Setup rebuilds the database and adds a category, articles, sales and deposits.
 * It then reloads the tag queries, registers a listener that collects every EventoStampa, starts
 * automatic OK answers and builds the menu on the EDT. Tests share this static state, so stampato
 * always inspects the newest event, whatever test printed it. dalMenu clicks from a queued EDT
 * task, waits for the modal dialog, acts on it on the EDT, then waits for the click to return.
 */
package briveria;

import static briveria.Ambiente.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briveria.eventi.EventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.gui.DialogCaparre;
import briveria.gui.DialogElencoNote;
import briveria.gui.DialogInventario;
import briveria.gui.DialogOggettiScaduti;
import briveria.gui.DialogSingleEntry;
import briveria.gui.GuiMenuStampe;
import briveria.gui.GuiStampaEtichette;
import briveria.gui.GuiStampaPrescritti;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;
import briveria.misc.StampaEtichette;

/** Ogni stampa del menu Stampe e la card del cliente, sul documento riempito che va alla stampante. */
public class StampeTest {

    /**
     * A copy-on-write list, so the test thread can read it while the print listener appends from
     * another thread.
     */
    static final List<EventoStampa> stampe = new CopyOnWriteArrayList<EventoStampa>();
    static GuiMenuStampe menu;

    /**
     * An action on a window that may throw checked exceptions, run on the EDT by edt.
     */
    interface Azione {
        void su(Object finestra) throws Exception;
    }

    @BeforeClass
    public static void prima() throws Exception {
        Ambiente.connetti();
        try (Statement st = Misc.getConnection().createStatement()) {
            // Article 4 goes into category '1' and article 5 into the new category '12'. The sales
            // combine refunded 2001 rows with two unrefunded ones, dated 400 and 10 days ago. One
            // deposit is inactive, so lists of active deposits must leave out 99.99.
            st.execute("INSERT INTO categorie_merceologiche VALUES ('12', 'LIBRI', 30, 40);"
                    + "INSERT INTO articoli_presenti (id_articolo, id_cliente, descrizione, codice_categoria, prezzo) VALUES (4, 1, 'ARMADIO IN ROVERE', '1', 300), (5, 1, 'LIBRO USATO', '12', 5);"
                    + "INSERT INTO vendite (id_articolo, id_cliente, id_fornitore, prezzo, importo_dovuto, data_vendita, rimborsato) VALUES"
                    + " (1, 0, 3, 100, 60, '2001-05-01', true), (2, 0, 1, 10, 6, '2001-06-01', true),"
                    + " (3, 0, 2, 80, 40, current_date - 400, false), (1, 0, 1, 70, 42, current_date - 10, false);"
                    + "INSERT INTO caparre (id_cliente, id_articolo, importo, attiva) VALUES (2, 3, 50, true), (1, null, 99.99, false)");
        }
        GestoreTag.inizializzaSelects();
        GestoreListeners.addStampaListener(stampe::add);
        // Never cancelled: it answers OK for the whole run, including the invalid-year warning.
        Ambiente.rispondi(JOptionPane.OK_OPTION);
        SwingUtilities.invokeAndWait(() -> menu = new GuiMenuStampe());
    }

    static void premi(Object finestra, String pulsante) throws Exception {
        ((AbstractButton) campo(finestra, pulsante)).doClick();
    }

    /** Sull'EDT, come fa Swing. */
    static void edt(Object finestra, Azione a) throws Exception {
        // Checked exceptions are wrapped, so invokeAndWait reports them on the test thread as an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                a.su(finestra);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    /** Preme il pulsante del menu, poi agisce sul dialogo modale della classe data che si apre. */
    static void dalMenu(String pulsante, Class<?> classe, Azione a) throws Exception {
        // The click runs inside a FutureTask because the modal dialog keeps doClick from returning
        // until the dialog closes. get later rethrows whatever the click threw, wrapped in an
        // ExecutionException.
        FutureTask<Void> premuto = new FutureTask<Void>(() -> {
            premi(menu, pulsante);
            return null;
        });
        SwingUtilities.invokeLater(premuto);
        Window dialogo = null;
        // Polls the open windows every 100 ms, for up to 10 s. If several windows of the class
        // show, the last one found wins.
        for (int i = 0; i < 100 && dialogo == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing()) {
                    dialogo = w;
                }
            }
        }
        assertNotNull(classe.getName(), dialogo);
        // This runs on the EDT while the click is still inside the modal dialog, whose loop keeps
        // dispatching events.
        edt(dialogo, a);
        // After the dialog closes, waits up to 20 s for the menu click to return.
        premuto.get(20, TimeUnit.SECONDS);
    }

    /** Il documento dell'ultima stampa, controllati copie e tipo. */
    static String stampato(int copie, String tipo) throws Exception {
        // Throws IndexOutOfBoundsException when nothing has been printed yet.
        EventoStampa e = stampe.get(stampe.size() - 1);
        assertEquals(copie, e.getCopie());
        assertEquals(tipo, e.getTipoStampa());
        String doc = new String(Files.readAllBytes(Paths.get(e.getFile())), "UTF-8");
        // Any leftover {{ means a tag was not replaced.
        assertFalse(doc, doc.contains("{{"));
        return doc;
    }

    /**
     * categoria is a position in the dialog's category list, not a category code, and
     * perDescrizione chooses the sort radio button.
     */
    static void inventario(String filtro, int categoria, boolean perDescrizione) throws Exception {
        dalMenu("jBInvent", DialogInventario.class, d -> {
            ((JTextField) campo(d, "jTFiltro")).setText(filtro);
            ((JList) campo(d, "jLEleCateg")).setSelectedIndex(categoria);
            ((AbstractButton) campo(d, perDescrizione ? "jRDescr" : "jRCodArt")).setSelected(true);
            premi(d, "jBOk");
        });
    }

    @Test
    public void inventario() throws Exception {
        // The filter IN with the first list entry and sort by description gives ARMADIO, then
        // TAVOLO, then VASO. GIACCA does not contain IN.
        inventario("IN", 0, true);
        String doc = stampato(1, "documenti");
        assertTrue(doc, doc.indexOf("ARMADIO IN ROVERE") < doc.indexOf("TAVOLO IN NOCE") && doc.indexOf("TAVOLO") < doc.indexOf("VASO IN CERAMICA"));
        assertFalse(doc, doc.contains("GIACCA"));
        // An empty filter with the second list entry, sorted by article code, gives TAVOLO
        // (article 1) before ARMADIO (article 4). Category 12 articles and VASO are left out.
        inventario("", 1, false);
        doc = stampato(1, "documenti");
        assertTrue(doc, doc.indexOf("TAVOLO IN NOCE") >= 0 && doc.indexOf("TAVOLO") < doc.indexOf("ARMADIO"));
        assertFalse(doc, doc.contains("VASO") || doc.contains("LIBRO")); // la categoria 1, non la 12
    }

    @Test
    public void listaClientiSenzaCF() throws Exception {
        // For 2001, the only client without a tax code is VERDI LUCA, so the count is 1.
        dalMenu("jBLista3000", DialogSingleEntry.class, d -> {
            ((JTextField) campo(d, "jTInput")).setText("2001");
            premi(d, "jBOk");
        });
        String doc = stampato(1, "documenti");
        assertTrue(doc, doc.contains("anno 2001") && doc.contains("Clienti: 1</p>") && doc.contains("<td>VERDI LUCA</td>"));
        assertFalse(doc, doc.contains("ROSSI"));
        // A year after the current one is refused with a warning. The list size is compared before
        // and after to prove nothing was printed.
        int prima = stampe.size();
        String futuro = String.valueOf(Integer.parseInt(Misc.anno) + 1);
        dalMenu("jBLista3000", DialogSingleEntry.class, d -> {
            ((JTextField) campo(d, "jTInput")).setText(futuro);
            premi(d, "jBOk");
        });
        assertEquals(prima, stampe.size());
        assertTrue(Ambiente.domande.toString(), Ambiente.domande.contains("ATTENZIONE! Formato anno non valido."));
    }

    @Test
    public void mandato() throws Exception {
        // The mandate opens no dialog, so the click runs straight on the EDT. It prints 2 copies.
        edt(menu, m -> premi(m, "jBStampaMandato"));
        String doc = stampato(2, "documenti");
        assertTrue(doc, doc.contains("Mandato di vendita") && doc.contains("Briveria di prova"));
    }

    @Test
    public void noteClienti() throws Exception {
        // The print button sits inside the dialog's jPanel1, and campo reaches it by reflection.
        dalMenu("jBNClienti", DialogElencoNote.class, d -> premi(campo(d, "jPanel1"), "jBStampa"));
        String doc = stampato(1, "documenti");
        assertTrue(doc, doc.contains("<td>ROSSI MARIO</td><td>061234567</td><td>cliente storico</td>"));
        assertFalse(doc, doc.contains("BIANCHI"));
    }

    @Test
    public void caparre() throws Exception {
        dalMenu("jBCaparre", DialogCaparre.class, d -> premi(campo(d, "jPanel1"), "jBStampa"));
        String doc = stampato(1, "documenti");
        // Only the active deposit is listed: 50.00 on article 3 for BIANCHI ANNA.
        assertTrue(doc, doc.contains("<td>BIANCHI ANNA</td><td>3 GIACCA DI PELLE</td><td>50.00</td>"));
        assertFalse(doc, doc.contains("99.99"));
    }

    @Test
    public void oggettiScaduti() throws Exception {
        dalMenu("jBOScaduti", DialogOggettiScaduti.class, d -> premi(campo(d, "jPanel1"), "jBStampa"));
        String doc = stampato(1, "documenti");
        // VASO IN CERAMICA of ROSSI MARIO is listed, while TAVOLO and GIACCA are not.
        assertTrue(doc, doc.contains("VASO IN CERAMICA") && doc.contains("ROSSI MARIO"));
        assertFalse(doc, doc.contains("TAVOLO") || doc.contains("GIACCA"));
    }

    @Test
    public void prescritti() throws Exception {
        // The window is created on the EDT and never shown, and its print button is clicked
        // directly. Only the unrefunded sale from 400 days ago qualifies, with 40.00 owed to
        // supplier 2, BIANCHI ANNA. The 2001 rows are refunded and the 10-day-old one is too
        // recent.
        edt(null, x -> premi(campo(new GuiStampaPrescritti(), "jPanel1"), "jBStampa"));
        String doc = stampato(1, "documenti");
        assertTrue(doc, doc.contains("<td>BIANCHI ANNA</td><td>GIACCA DI PELLE</td><td>40.00</td>"));
        assertFalse(doc, doc.contains("ROSSI") || doc.contains("VERDI"));
    }

    @Test
    public void etichetteECard() throws Exception {
        edt(null, x -> {
            Object g = campo(new GuiStampaEtichette(), "jPanel1");
            ((JTextField) campo(g, "jTInput")).setText("1");
            premi(g, "jBStampa");
        });
        String doc = stampato(1, "etichette");
        assertTrue(doc, doc.contains("<td>1</td><td>TAVOLO IN NOCE</td><td>150.00</td>") && doc.contains("ARMADIO IN ROVERE"));
        assertFalse(doc, doc.contains("GIACCA"));
        // The card is built and printed without any window. The printed document must show 2 and
        // BIANCHI ANNA.
        StampaEtichette se = new StampaEtichette();
        se.stampaEtichette(se.preparaEtichetteCliente(1, "2"));
        doc = stampato(1, "etichette");
        assertTrue(doc, doc.contains("<td>2</td><td>BIANCHI ANNA</td>"));
    }
}
