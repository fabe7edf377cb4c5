/*
 * Tests GuiDatiCliente the way the client list opens it, through GuiMenager. Before each test, the
 * database is rebuilt and the client data reloaded. Listeners are registered that record new and
 * modified client events, and a blank frame is saved as the window to return to. Checks read the
 * clients row back as one ';'-joined string, so a missing client reads as an empty string.
 */
package briveria.gui;

import static org.junit.Assert.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import briveria.Ambiente;
import briveria.eventi.GestoreListeners;
import briveria.misc.Misc;

/** La scheda cliente come la apre GuiGestioneCliente: nuovo e modifica, con il codice fiscale controllato. */
public class GuiDatiClienteTest {

    private final List<String> eventi = new ArrayList<String>();
    /**
     * The window that a successful save must show again. memorizzaFinestra records it in prepara.
     */
    private final JFrame precedente = new JFrame("elenco");
    private GuiDatiCliente gdc;

    @Before
    public void prepara() throws Exception {
        Ambiente.connetti();
        GuiMenager.inizializzaDatiClienti();
        gdc = GuiMenager.getGuiDatiCliente();
        // Each test instance has its own eventi list, so the assertions see only the events of the
        // running test.
        GestoreListeners.addNuovoClienteListener(e -> eventi.add("nuovo " + e.getIDCliente()));
        GestoreListeners.addModificatoClienteListener(e -> eventi.add("modificato " + e.getIDCliente()));
        GuiMenager.memorizzaFinestra(precedente);
    }

    private void scrivi(String campo, String testo) throws Exception {
        ((JTextField) Ambiente.campo(gdc, campo)).setText(testo);
    }

    private String cliente(long id) throws Exception {
        try (PreparedStatement ps = Misc.getConnection().prepareStatement(
                "SELECT concat_ws(';', nome_cognome, codice_fiscale, cf_valido, data_nascita, telefono) FROM clienti WHERE id_cliente = ?")) {
            ps.setLong(1, id);
            ResultSet rs = ps.executeQuery();
            // Empty string when no row has that id.
            return rs.next() ? rs.getString(1) : "";
        }
    }

    @Test
    public void nuovoClienteSenzaDataDiNascitaPoiCodiceFiscaleErratoPoiGiusto() throws Exception {
        // Clears the form, enables it, sets the insert buttons and shows it, all in one EDT task.
        SwingUtilities.invokeAndWait(() -> {
            gdc.azzeraCampi();
            gdc.abilitaCampi();
            gdc.impostaBottoniInserimento();
            gdc.setVisible(true);
        });
        scrivi("jTCognome", "neri");
        scrivi("jTNome", "paola");
        scrivi("jTCodiceFiscale", "NRIPLA80A41H501X");
        // Both refusals below raise a message box. The timer answers them and records their texts
        // in order.
        Timer t = Ambiente.rispondi(JOptionPane.OK_OPTION);
        // The first save lacks the birth date and is refused. The second has the date but a tax
        // code the form rejects, so no row 100 and no event may exist yet.
        Ambiente.premi(Ambiente.campo(gdc, "jBSalva"));
        scrivi("jTDataNascita", "01/01/1980");
        Ambiente.premi(Ambiente.campo(gdc, "jBSalva"));
        assertEquals("[Cognome, nome e data di nascita sono obbligatori, Codice fiscale errato]", Ambiente.domande.toString());
        assertTrue(gdc.isShowing());
        assertEquals("", cliente(100));
        assertTrue(eventi.isEmpty());

        // With the accepted code the save goes through. It is expected to create client 100.
        scrivi("jTCodiceFiscale", "NRIPLA80A41H501P");
        Ambiente.premi(Ambiente.campo(gdc, "jBSalva"));
        t.cancel();
        // Names are stored upper case, cf_valido is true and the date is in ISO form. The trailing
        // ';' shows an empty rather than NULL telephone, since concat_ws drops only NULLs.
        assertEquals("NERI PAOLA;NRIPLA80A41H501P;t;1980-01-01;", cliente(100));
        assertEquals("[nuovo 100]", eventi.toString());
        assertFalse(gdc.isShowing());
        assertTrue(precedente.isShowing());
    }

    @Test
    public void modificaCliente() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Loads client 3 into the form, with the birth date shown as dd/MM/yyyy. After the
            // save it reads back as 1990-12-31 together with the new code and telephone.
            gdc.impostaTrans();
            gdc.setDatiCliente(Misc.getCliente(3));
            gdc.abilitaCampi();
            gdc.impostaBottoniModifica();
            gdc.setVisible(true);
        });
        assertEquals("31/12/1990", ((JTextField) Ambiente.campo(gdc, "jTDataNascita")).getText());
        scrivi("jTCodiceFiscale", "VRDLCU90T31L219Q");
        scrivi("jTTelefono", "011999");
        Ambiente.premi(Ambiente.campo(gdc, "jBSalva"));
        assertEquals("VERDI LUCA;VRDLCU90T31L219Q;t;1990-12-31;011999", cliente(3));
        assertEquals("[modificato 3]", eventi.toString());
        assertTrue(precedente.isShowing());
        // A modification must not create the new-client row.
        assertEquals("", cliente(100));
    }
}
