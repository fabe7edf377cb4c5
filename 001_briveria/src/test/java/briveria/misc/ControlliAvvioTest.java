/*
 * Runs the startup checks from Misc against the test database. The checks cover customer
 * validation flags, the stock floor, the year check, yesterday's cash summary file, today's cash
 * window and the data-transfer flag. Before each test, prepara connects through Ambiente, empties
 * Ambiente.domande and opens the one Statement that riga reuses. Dialogs are confirmed by the
 * Timer from Ambiente.rispondi, and the tests then read their texts from Ambiente.domande.
 */
package briveria.misc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Timer;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import briveria.Ambiente;
import briveria.gui.GuiStatVal;

/** I controlli che Start fa all'avvio, sui dati iniziali. */
public class ControlliAvvioTest {

    private Statement st;

    @Before
    public void prepara() throws Exception {
        Ambiente.connetti();
        // Emptying the list keeps texts left by an earlier test out of index 0 and out of the
        // whole-list comparison in riepilogoDiCassaDiOggi.
        Ambiente.domande.clear();
        st = Misc.getConnection().createStatement();
    }

    /**
     * Returns the first column of the first row as text, so every query passed here must return at
     * least one row.
     */
    private String riga(String sql) throws Exception {
        ResultSet rs = st.executeQuery(sql);
        rs.next();
        return rs.getString(1);
    }

    @Test
    public void codiciEdEmailSegnati() throws Exception {
        // Setting every flag to true first means any "f" in the result can only come from the two
        // validation calls below.
        st.execute("UPDATE clienti SET cf_valido = true, email_valida = true");
        st.execute("INSERT INTO clienti (id_cliente, nome_cognome, data_nascita, codice_fiscale, email) VALUES (9, 'X', '1980-01-01', 'RSSMRA80A01H501X', 'a b@example.com'),"
                + " (10, 'Y', '1980-01-01', 'RSSMRAULALMHRLMD', '')");
        Misc.validaCodici();
        // The expected string joins each id with the first letter of its two flags, in id order.
        // For example, "10tf" means a valid code and an invalid e-mail. Only ids 1, 2, 3, 9 and 10
        // are expected to exist between 1 and 10.
        Misc.validaEmailClienti();
        // 1 tutto valido, 2 e-mail sbagliata (e codice fiscale errato), 3 senza codice fiscale ne' e-mail, 9 check sbagliato,
        // 10 codice omocodico (lettere al posto delle cifre, anche in anno e giorno)
        assertEquals("1tt 2ff 3ff 9ff 10tf", riga("SELECT string_agg(id_cliente || left(cf_valido::text, 1) || left(email_valida::text, 1), ' ' ORDER BY id_cliente) FROM clienti WHERE id_cliente BETWEEN 1 AND 10"));
    }

    @Test
    public void magazzinoEAnno() throws Exception {
        // A stock of -2 on article 3. The expected "1;1;0" after storicoMagazzino shows articles 1
        // and 2 at 1 and article 3 raised to 0.
        st.execute("UPDATE articoli_presenti SET quantita = -2 WHERE id_articolo = 3");
        Misc.storicoMagazzino(null);
        assertEquals("1;1;0", riga("SELECT string_agg(quantita::text, ';' ORDER BY id_articolo) FROM articoli_presenti WHERE id_articolo <= 3"));
        assertTrue(Misc.controllaAnno(null));
        // Moves Misc.anno one year back from getOggi("yyyy"), so if that gives N, anno becomes N-1
        // and the check must fail.
        Misc.anno = String.valueOf(Integer.parseInt(Misc.getOggi("yyyy")) - 1);
        assertFalse(Misc.controllaAnno(null));
    }

    @Test
    public void riepilogoDiIeriInviatoUnaVolta() throws Exception {
        // The date comes from the database as text, so the file name and the expected line use the
        // same format the query returns.
        String ieri = riga("SELECT current_date - 1");
        File f = new File(Misc.pathInvio + "riepilogo_BR001_" + ieri + ".txt");
        // Deleting first ensures the assertion reads only what this call writes.
        f.delete();
        Misc.controllaInvioRiepilogo();
        // A single line of shop code, date and three amounts with two decimals, after which the
        // row for yesterday is marked inviato.
        assertEquals("BR001;" + ieri + ";120.50;40.00;0.00", new String(Files.readAllBytes(f.toPath())).trim());
        assertEquals("t", riga("SELECT inviato FROM riepilogo_cassa WHERE data_riepilogo = current_date - 1"));
        f.delete();
        // The file was deleted and the row is already marked sent, so the second call must not
        // write the file again.
        Misc.controllaInvioRiepilogo();
        assertFalse(f.exists());
    }

    @Test
    public void riepilogoDiCassaDiOggi() throws Exception {
        assertFalse(Misc.presentiValRit());
        // The Timer confirms every dialog until it is cancelled, including the rejection message
        // for the bad amount.
        Timer t = Ambiente.rispondi(JOptionPane.OK_OPTION);
        GuiStatVal gsv = new GuiStatVal();
        assertTrue(gsv.isShowing());
        ((JTextField) Ambiente.campo(gsv, "jTContanti")).setText("12a");
        Ambiente.premi(Ambiente.campo(gsv, "jBSalva"));
        assertEquals("[Importo non valido]", Ambiente.domande.toString());
        assertFalse(Misc.presentiValRit());
        ((JTextField) Ambiente.campo(gsv, "jTContanti")).setText("100,50");
        ((JTextField) Ambiente.campo(gsv, "jTPos")).setText("20");
        Ambiente.premi(Ambiente.campo(gsv, "jBSalva"));
        t.cancel();
        assertTrue(Misc.presentiValRit());
        assertEquals("100.50;20.00;0.00;f", riga("SELECT concat_ws(';', contanti, pos, assegni, inviato) FROM riepilogo_cassa WHERE data_riepilogo = current_date"));
        // A valid save closes the window.
        assertFalse(gsv.isShowing());
    }

    @Test
    public void passaggioDatiNonFatto() throws Exception {
        // The starting data pass the check. With passaggio_dati false it returns false and shows a
        // dialog, which the Timer confirms so the call does not stay waiting.
        assertTrue(Misc.controllaPassaggioDati());
        st.execute("UPDATE anagrafica SET passaggio_dati = false");
        Timer t = Ambiente.rispondi(JOptionPane.OK_OPTION);
        assertFalse(Misc.controllaPassaggioDati());
        t.cancel();
        assertTrue(Ambiente.domande.get(0).startsWith("Il passaggio dei dati"));
    }
}
