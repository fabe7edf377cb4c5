package briveria.gui;

import static org.junit.Assert.*;

import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import briveria.Ambiente;
import briveria.misc.Misc;

public class DialogLoginTest {

    private DialogLogin mostra() throws Exception {
        DialogLogin dl = new DialogLogin(new java.awt.Frame(), true);
        SwingUtilities.invokeLater(() -> dl.setVisible(true));
        return Ambiente.aspetta(DialogLogin.class);
    }

    private void accedi(DialogLogin dl, String utente, String password) throws Exception {
        ((JTextField) Ambiente.campo(dl, "jTUtente")).setText(utente);
        ((JTextField) Ambiente.campo(dl, "jPPassword")).setText(password);
        Ambiente.premi(Ambiente.campo(dl, "jBOk"));
    }

    @Test
    public void passwordSbagliataPoiGiusta() throws Exception {
        Ambiente.connetti();
        Timer t = Ambiente.rispondi(JOptionPane.OK_OPTION);
        DialogLogin dl = mostra();
        accedi(dl, "admin", "commesso");
        assertEquals("[Utente o password errati]", Ambiente.domande.toString());
        assertTrue(dl.isShowing());
        assertFalse(dl.ok());
        assertEquals(0, Misc.utenteAttuale);
        accedi(dl, "commesso", "commesso");
        t.cancel();
        assertTrue(dl.ok());
        assertFalse(dl.isShowing());
        assertEquals(2, Misc.utenteAttuale);
        assertEquals(2, Misc.getTipoUtenteAttuale());
        assertEquals("commesso", Misc.getNomeUtenteAttivo());
    }

    @Test
    public void esciSenzaAccesso() throws Exception {
        Ambiente.connetti();
        Misc.utenteAttuale = 0;
        DialogLogin dl = mostra();
        ((JTextField) Ambiente.campo(dl, "jTUtente")).setText("admin");
        ((JTextField) Ambiente.campo(dl, "jPPassword")).setText("admin");
        Ambiente.premi((JButton) Ambiente.campo(dl, "jBEsci"));
        assertFalse(dl.ok());
        assertFalse(dl.isShowing());
        assertEquals(0, Misc.utenteAttuale);
    }
}
