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

    /** Il componente privato di nome dato di una finestra (jT..., jB...), anche di una superclasse. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object finestra, String nome) {
        for (Class<?> c = finestra.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(finestra);
            } catch (NoSuchFieldException e) {
                // nella superclasse
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(nome);
    }

    /** Preme il pulsante nel thread di Swing e aspetta (i dialoghi aperti vanno risposti con rispondi). */
    public static void premi(javax.swing.AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /** Aspetta (fino a 20 s) che si mostri una finestra della classe data, diversa da quelle escluse. */
    public static <T extends Window> T aspetta(Class<T> classe, Window... escluse) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing() && !java.util.Arrays.asList(escluse).contains(w)) {
                    return classe.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nessuna finestra " + classe.getSimpleName());
    }
}
