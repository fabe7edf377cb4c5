package briveria;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Statement;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import briveria.misc.Misc;

/** Aiuti dei test: banca dati dai dati iniziali, connessione come all'avvio, risposta ai dialoghi. */
public class Ambiente {

    /** Ricrea la banca dati dai dati iniziali e si connette come fa Start. */
    public static void connetti() throws Exception {
        Misc.caricaVersione();
        Misc.controllaDirs();
        if (Misc.getConnection() == null) {
            Misc.connettiPG(null);
        }
        try (Statement st = Misc.getConnection().createStatement()) {
            st.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public;");
            st.execute(new String(Files.readAllBytes(Paths.get(Misc.class.getResource("/db/briveria.sql").toURI())), "UTF-8"));
        }
        Misc.legggiAna();
    }

    /**
     * Da ora risponde a ogni JOptionPane che si apre con la scelta data (JOptionPane.YES_OPTION...),
     * ne conta le domande in {@code domande}. Restituisce il timer, da fermare con cancel().
     */
    public static final java.util.List<String> domande = new java.util.concurrent.CopyOnWriteArrayList<String>();

    public static Timer rispondi(final int scelta) {
        Timer t = new Timer(true);
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                            JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            domande.add(String.valueOf(op.getMessage()));
                            op.setValue(scelta);
                            w.dispose();
                        }
                    }
                });
            }
        }, 200, 200);
        return t;
    }
}
