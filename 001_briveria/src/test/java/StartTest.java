/*
 * Runs Start.main inside the test JVM on a daemon thread and drives the real windows through
 * Ambiente: login, the single-instance port, the startup data checks, logout, the print menu and
 * the final exit. A SecurityManager installed once for the class turns each System.exit into a
 * recorded status plus a SecurityException, so the exit can be asserted without ending the JVM.
 * Each test rebuilds the database with Ambiente.connetti before starting, and closes Misc.ss in
 * its finally block.
 */
import static org.junit.Assert.*;

import java.net.BindException;
import java.net.ServerSocket;
import java.security.Permission;
import java.sql.ResultSet;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import briveria.Ambiente;
import briveria.gui.DialogLogin;
import briveria.gui.GuiMenuStampe;
import briveria.gui.GuiStatVal;
import briveria.gui.MenuPrincipale;
import briveria.misc.Misc;

/** Start.main nello stesso processo: porta unica, accesso, controlli, menu principale e i suoi ritorni. */
public class StartTest {

    /** Gli stati di System.exit, che qui il security manager ferma. */
    static final List<Integer> uscite = new CopyOnWriteArrayList<Integer>();

    @BeforeClass
    public static void fermaUscite() {
        // Only exit is intercepted. checkPermission is overridden empty so that the default policy
        // checks do not refuse the reflection, sockets and files the tests and the program use.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int stato) {
                // The status is recorded before the throw, so the list still shows the exit after
                // the exception has unwound the calling thread.
                uscite.add(stato);
                throw new SecurityException("exit " + stato);
            }
        });
    }

    @AfterClass
    public static void lasciaUscite() {
        System.setSecurityManager(null);
    }

    private static Thread avvia() {
        // Any exception ends the thread quietly, including the SecurityException of a stopped
        // exit. The daemon flag keeps a thread still inside the program from holding the JVM open.
        Thread avvio = new Thread(() -> {
            try {
                Start.main(new String[0]);
            } catch (Exception e) {
                // anche l'uscita fermata
            }
        });
        avvio.setDaemon(true);
        avvio.start();
        return avvio;
    }

    /**
     * Types the same text as user and as password, then clicks OK on the EDT. The accounts used in
     * these tests have a password equal to the name.
     */
    private static void accedi(DialogLogin dl, String utente) throws Exception {
        ((JTextField) Ambiente.campo(dl, "jTUtente")).setText(utente);
        ((JTextField) Ambiente.campo(dl, "jPPassword")).setText(utente);
        Ambiente.premi(Ambiente.campo(dl, "jBOk"));
    }

    @Test(timeout = 120000)
    public void avvioFinoAlMenuPrincipale() throws Exception {
        Ambiente.connetti();
        uscite.clear();
        // From here on, every JOptionPane that opens is answered with OK, so startup messages
        // cannot block the run. The timer is cancelled in finally.
        Timer t = Ambiente.rispondi(JOptionPane.OK_OPTION);
        avvia();
        try {
            DialogLogin dl = Ambiente.aspetta(DialogLogin.class);
            // While Start runs, it must hold port 44444. Binding the port a second time has to
            // fail with BindException, and try-with-resources closes the socket if the bind
            // wrongly succeeds.
            try (ServerSocket seconda = new ServerSocket(44444)) {
                fail("una seconda istanza prende la porta");
            } catch (BindException atteso) {
            }
            accedi(dl, "admin");
            MenuPrincipale menu = Ambiente.aspetta(MenuPrincipale.class);
            Ambiente.aspetta(GuiStatVal.class);
            // No JOptionPane has been answered by the time the statistics window shows.
            assertEquals("[]", Ambiente.domande.toString());
            // After startup, client 1 must have cf_valido true, and yesterday's cash summary must
            // be marked as sent.
            ResultSet rs = Misc.getConnection().createStatement().executeQuery(
                    "SELECT (SELECT cf_valido FROM clienti WHERE id_cliente = 1), (SELECT inviato FROM riepilogo_cassa WHERE data_riepilogo = current_date - 1)");
            rs.next();
            assertTrue(rs.getBoolean(1) && rs.getBoolean(2));

            // Cambio utente: di nuovo l'accesso, poi lo stesso menu
            SwingUtilities.invokeLater(((JButton) Ambiente.campo(menu, "jBLogout"))::doClick);
            // The first dialog is excluded, so the wait only returns a login dialog other than the
            // one just used.
            accedi(Ambiente.aspetta(DialogLogin.class, dl), "commesso");
            // After switching user, the same MenuPrincipale instance is shown again instead of a
            // new one.
            assertSame(menu, Ambiente.aspetta(MenuPrincipale.class));
            assertEquals("commesso", Misc.getNomeUtenteAttivo());

            // Stampe e ritorno al menu
            Ambiente.premi(Ambiente.campo(menu, "jBStampe"));
            GuiMenuStampe gms = Ambiente.aspetta(GuiMenuStampe.class);
            // The main menu is hidden while the print menu is open, and Esci on the print menu
            // shows it again.
            assertFalse(menu.isShowing());
            Ambiente.premi(Ambiente.campo(gms, "jBEsci"));
            assertTrue(menu.isShowing());

            // Cambio utente, poi Esci all'accesso: il programma termina
            SwingUtilities.invokeLater(((JButton) Ambiente.campo(menu, "jBLogout"))::doClick);
            Ambiente.premi(Ambiente.campo(Ambiente.aspetta(DialogLogin.class, dl), "jBEsci"));
            // Polls up to 100 times at 100 ms each (10 s) because the exit status can arrive after
            // the click has returned.
            for (int i = 0; i < 100 && uscite.isEmpty(); i++) {
                Thread.sleep(100);
            }
            // Exactly one exit, with status 0.
            assertEquals("[0]", uscite.toString());
            assertFalse(menu.isShowing());
        } finally {
            t.cancel();
            Misc.ss.close();
        }
    }

    /**
     * Esci on the very first login must end the program with status 0. No answer timer is started
     * here, so no message box is expected on this path.
     */
    @Test(timeout = 120000)
    public void senzaAccessoIlProgrammaTermina() throws Exception {
        Ambiente.connetti();
        uscite.clear();
        Thread avvio = avvia();
        try {
            Ambiente.premi(Ambiente.campo(Ambiente.aspetta(DialogLogin.class), "jBEsci"));
            // Gives Start's thread up to 30 s to finish before the recorded status is read.
            avvio.join(30000);
            assertEquals("[0]", uscite.toString());
        } finally {
            Misc.ss.close();
        }
    }
}
