/*
 * Exercises DialogLogin on its own. Esci leaves nobody logged in, and a wrong password shows one
 * message and keeps the dialog open. The right password closes the dialog and sets the current
 * user to 2, of type 2, named commesso.
 */
package briveria.gui;

import static org.junit.Assert.*;

import java.util.Timer;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import briveria.Ambiente;
import briveria.misc.Misc;

public class DialogLoginTest {

    private DialogLogin mostra(String utente, String password) throws Exception {
        DialogLogin dl = new DialogLogin(new java.awt.Frame(), true);
        // setVisible on a modal dialog blocks, so it is queued with invokeLater, and the test
        // waits until the dialog shows.
        SwingUtilities.invokeLater(() -> dl.setVisible(true));
        Ambiente.aspetta(DialogLogin.class);
        ((JTextField) Ambiente.campo(dl, "jTUtente")).setText(utente);
        ((JTextField) Ambiente.campo(dl, "jPPassword")).setText(password);
        return dl;
    }

    @Test
    public void accesso() throws Exception {
        Ambiente.connetti();
        DialogLogin esce = mostra("admin", "admin");
        Ambiente.premi(Ambiente.campo(esce, "jBEsci"));
        assertFalse(esce.ok() || esce.isShowing());
        // utenteAttuale stays 0 after Esci, and again after the wrong password.
        assertEquals(0, Misc.utenteAttuale);

        // Answers the error message box. It is cancelled after the last click, so later tests do
        // not get automatic answers.
        Timer t = Ambiente.rispondi(JOptionPane.OK_OPTION);
        DialogLogin dl = mostra("admin", "commesso");
        Ambiente.premi(Ambiente.campo(dl, "jBOk"));
        assertEquals("[Utente o password errati]", Ambiente.domande.toString());
        assertTrue(dl.isShowing());
        assertFalse(dl.ok());
        assertEquals(0, Misc.utenteAttuale);
        ((JTextField) Ambiente.campo(dl, "jTUtente")).setText("commesso");
        ((JTextField) Ambiente.campo(dl, "jPPassword")).setText("commesso");
        Ambiente.premi(Ambiente.campo(dl, "jBOk"));
        t.cancel();
        assertTrue(dl.ok());
        assertFalse(dl.isShowing());
        assertEquals(2, Misc.utenteAttuale);
        assertEquals(2, Misc.getTipoUtenteAttuale());
        assertEquals("commesso", Misc.getNomeUtenteAttivo());
    }
}
