/*
 * Tests the update flow of evoUpdater against the server that serves the folder servita. zip
 * writes the info and program archives there, and doUpdate on the main installation downloads and
 * unpacks them into updateChecker.pathSalvaUpd and records the check date and build in anagrafica.
 * doUpdateClient on a terminal compares its own build with build_server. prepara sets nuova to one
 * above Misc.buildPrg and moves ultimo_controllo to yesterday, and pulisci removes both archives
 * after every test.
 */
package briveria.updater;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Timer;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import briveria.Ambiente;
import briveria.misc.Misc;

/** Aggiornamenti: il sostituto del server (scripts/stubs.sh) serve la cartella /srv/briveria-updates. */
public class evoUpdaterTest {

    static final File servita = new File("/srv/briveria-updates");
    String nuova;

    @Before
    public void prepara() throws Exception {
        Ambiente.connetti();
        // buildPrg is numeric text, so "41" gives nuova "42".
        nuova = String.valueOf(Long.parseLong(Misc.buildPrg) + 1);
        sql("UPDATE anagrafica SET ultimo_controllo = current_date - 1");
    }

    @After
    public void pulisci() {
        // Removing both archives keeps a later test from finding a build left over from this one.
        new File(servita, updateChecker.updinfofilename).delete();
        new File(servita, updateChecker.updfilename).delete();
    }

    /** Il principale trova la build nuova, la scarica e la scompatta; poi, gia' aggiornato, non scarica nulla. */
    @Test
    public void aggiornaDalServer() throws Exception {
        // The info archive holds the release notes and an entry "build" whose content is the new
        // build number, while the program archive holds one file under lib/.
        zip(updateChecker.updinfofilename, "infoversione.rtf", "{\\rtf1 Novita' " + nuova + "}", "build", nuova);
        zip(updateChecker.updfilename, "lib/nuovo.txt", "programma " + nuova);
        // Deleting earlier copies ensures the assertions read only files unpacked by this run.
        for (String f : new String[]{"infoversione.rtf", "build", "lib/nuovo.txt"}) {
            new File(updateChecker.pathSalvaUpd + f).delete();
        }
        // The first run finds nuova above its own build: it sets tuttoOK, unpacks both archives,
        // sets lastCheck to today and stores today's date and nuova in anagrafica.
        evoUpdater.doUpdate(null);
        assertTrue(Misc.tuttoOK);
        assertEquals("{\\rtf1 Novita' " + nuova + "}", leggi("infoversione.rtf"));
        assertEquals("programma " + nuova, leggi("lib/nuovo.txt"));
        assertEquals(Misc.getOggi("yyyy-MM-dd"), Misc.lastCheck);
        assertEquals(Misc.lastCheck + " " + nuova, ana());

        // Now the installation already has the served build. The check date is moved back again so
        // that doUpdate runs its check, and it must leave tuttoOK false and anagrafica with the
        // same build.
        Misc.buildPrg = nuova;
        sql("UPDATE anagrafica SET ultimo_controllo = current_date - 1");
        evoUpdater.doUpdate(null);
        assertFalse(Misc.tuttoOK);
        assertEquals(Misc.lastCheck + " " + nuova, ana());
    }

    /** Senza server degli aggiornamenti (nome non risolto, in un'altra JVM) nulla viene segnato. */
    @Test
    public void serverGiu() throws Exception {
        // Copies the hosts file named by jdk.net.hosts.file, dropping every line that mentions
        // updateServer, so the child JVM cannot resolve that name.
        File hosts = File.createTempFile("hosts", "");
        Files.write(hosts.toPath(), Files.lines(Paths.get(System.getProperty("jdk.net.hosts.file")))
                .filter(r -> !r.contains(updateChecker.updateServer)).collect(Collectors.toList()));
        // The child JVM gets the same class path, config file and security policy, plus the
        // reduced hosts file, and runs JUnitCore on Giu alone.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Djdk.net.hosts.file=" + hosts, "-Dbriveria.config=" + System.getProperty("briveria.config"),
                "-Djava.security.policy=" + System.getProperty("java.security.policy"),
                "org.junit.runner.JUnitCore", Giu.class.getName()).redirectErrorStream(true).start();
        // All output is read before waitFor so the child never waits on a full pipe, and it
        // becomes the failure message. JUnitCore exits with 0 only when every test passes.
        String uscita = new String(p.getInputStream().readAllBytes());
        assertEquals(uscita, 0, p.waitFor());
        hosts.delete();
    }

    public static class Giu {
        @Test
        public void senzaServer() throws Exception {
            // Giu sets up the connection itself with caricaVersione, connettiPG and legggiAna,
            // without Ambiente.connetti.
            Misc.caricaVersione();
            Misc.connettiPG(null);
            Misc.legggiAna();
            // checkCon false shows the server is unreachable. doUpdate must then throw
            // RemoteException, leave tuttoOK false and not store today as the check date.
            assertFalse(Misc.checkCon());
            try {
                evoUpdater.doUpdate(null);
                fail();
            } catch (RemoteException e) {
                assertFalse(Misc.tuttoOK);
            }
            assertFalse(ana().startsWith(Misc.getOggi("yyyy-MM-dd")));
        }
    }

    /** Il terminale avvisa solo quando il principale ha registrato una build piu' nuova. */
    @Test
    public void terminale() throws Exception {
        Timer t = Ambiente.rispondi(JOptionPane.OK_OPTION);
        // Setting tuttoOK to true first proves that the false read afterwards was set by
        // doUpdateClient.
        Misc.tuttoOK = true;
        // With build_server equal to its own build the terminal shows nothing. With nuova it shows
        // one dialog that names nuova.
        sql("UPDATE anagrafica SET build_server = ?", Misc.buildPrg);
        evoUpdater.doUpdateClient(null);
        assertFalse(Misc.tuttoOK);
        assertTrue(Ambiente.domande.isEmpty());
        sql("UPDATE anagrafica SET build_server = ?", nuova);
        evoUpdater.doUpdateClient(null);
        t.cancel();
        assertEquals(1, Ambiente.domande.size());
        assertTrue(Ambiente.domande.get(0).contains(nuova));
    }

    /**
     * Binds each value as a string parameter, in order and starting at 1, then runs the statement
     * as an update.
     */
    static void sql(String s, String... valori) throws Exception {
        try (PreparedStatement ps = Misc.getConnection().prepareStatement(s)) {
            for (int i = 0; i < valori.length; i++) {
                ps.setString(i + 1, valori[i]);
            }
            ps.executeUpdate();
        }
    }

    /**
     * Gives "date build", for example "<today> 42", in the same yyyy-MM-dd form that getOggi uses.
     */
    static String ana() throws Exception {
        try (PreparedStatement ps = Misc.getConnection().prepareStatement("SELECT ultimo_controllo, build_server FROM anagrafica")) {
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getDate(1) + " " + rs.getString(2);
        }
    }

    static String leggi(String nome) throws Exception {
        return new String(Files.readAllBytes(Paths.get(updateChecker.pathSalvaUpd + nome)), "UTF-8");
    }

    /**
     * voci are pairs of entry name and UTF-8 content. An odd count throws
     * ArrayIndexOutOfBoundsException on the last name, and an existing archive with the same name
     * is overwritten.
     */
    static void zip(String nome, String... voci) throws Exception {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(servita, nome)))) {
            for (int i = 0; i < voci.length; i += 2) {
                z.putNextEntry(new ZipEntry(voci[i]));
                z.write(voci[i + 1].getBytes("UTF-8"));
            }
        }
    }
}
