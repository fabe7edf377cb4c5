/*
 * Runs the startup update check in two roles that share the build_server column of the anagrafica
 * row for Misc.anaCodice. doUpdate asks updateChecker whether a newer version exists. If so, it
 * downloads and extracts both archives into updateChecker.pathSalvaUpd, reads the build number
 * from the extracted "build" file, and stores it with today's date. doUpdateClient reads that
 * stored build and warns if it is greater than Misc.buildPrg. Misc.tuttoOK becomes true only after
 * a complete download.
 */
package briveria.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

import briveria.gui.DialogEsecuzioneInCorso;
import briveria.misc.Misc;

/**
 * Controllo degli aggiornamenti all'avvio: il principale scarica dal server degli aggiornamenti
 * la build nuova, il terminale si confronta con la build registrata dal principale.
 */
public class evoUpdater {

    /**
     * Se il server ha una build nuova scarica upinfos.zip e update.zip e li scompatta in
     * {@code updateChecker.pathSalvaUpd}; registra la build e la data del controllo.
     */
    public static void doUpdate(DialogEsecuzioneInCorso ela) throws Exception {
        // Cleared first so that any exception below leaves tuttoOK false.
        Misc.tuttoOK = false;
        updateChecker uc = new updateChecker();
        String build = null;
        if (uc.checkRemoteVersion()) {
            String info = uc.getRemoteUpdFileInfo();
            // File.delete returns false without throwing when the file is absent, so a first
            // download still proceeds.
            new File(updateChecker.pathSalvaUpd + updateChecker.updfilename).delete();
            uc.getRemoteUpdFile();
            // The info archive is extracted first; because entries replace existing files, a name
            // present in both archives ends up with the update's copy.
            scompatta(info);
            scompatta(updateChecker.pathSalvaUpd + updateChecker.updfilename);
            // If the archives held no "build" file, this throws, tuttoOK stays false and the
            // database row is not touched.
            build = new String(Files.readAllBytes(Paths.get(updateChecker.pathSalvaUpd + "build")), "UTF-8").trim();
            Misc.logga("Scaricato l'aggiornamento alla build " + build);
            Misc.tuttoOK = true;
        }
        // The date is recorded on every call, update or not; the yyyy-MM-dd pattern is the form
        // java.sql.Date.valueOf accepts.
        Misc.lastCheck = Misc.getOggi("yyyy-MM-dd");
        // coalesce keeps the stored build when build is null, so a check that finds nothing
        // updates only ultimo_controllo.
        try (PreparedStatement ps = Misc.getConnection().prepareStatement(
                "UPDATE anagrafica SET ultimo_controllo = ?, build_server = coalesce(?, build_server) WHERE codice = ?")) {
            ps.setDate(1, java.sql.Date.valueOf(Misc.lastCheck));
            ps.setString(2, build);
            ps.setString(3, Misc.anaCodice);
            ps.executeUpdate();
        }
    }

    /** Il terminale avvisa se il principale ha registrato una build piu' nuova della sua. */
    public static void doUpdateClient(DialogEsecuzioneInCorso ela) throws Exception {
        Misc.tuttoOK = false;
        try (PreparedStatement ps = Misc.getConnection().prepareStatement("SELECT build_server FROM anagrafica WHERE codice = ?")) {
            ps.setString(1, Misc.anaCodice);
            ResultSet rs = ps.executeQuery();
            // A missing row or a blank value means no warning. Builds compare as numbers, so "120"
            // beats "99"; both must parse as longs, or parseLong throws.
            if (rs.next() && !rs.getString(1).trim().isEmpty() && Long.parseLong(rs.getString(1).trim()) > Long.parseLong(Misc.buildPrg)) {
                JOptionPane.showMessageDialog(null, "Sul principale e' installata la build " + rs.getString(1).trim() + ", su questo terminale la "
                        + Misc.buildPrg + ".\nAggiornare il terminale.", "AGGIORNAMENTO", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private static void scompatta(String zip) throws IOException {
        // Each entry is written relative to pathSalvaUpd, replacing existing files; Files.copy
        // reads only the current entry's bytes.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry voce = in.getNextEntry(); voce != null; voce = in.getNextEntry()) {
                File f = new File(updateChecker.pathSalvaUpd, voce.getName());
                if (voce.isDirectory()) {
                    f.mkdirs();
                } else {
                    // Creates the parent directories of entries whose directory entries are absent
                    // from the archive.
                    f.getParentFile().mkdirs();
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
