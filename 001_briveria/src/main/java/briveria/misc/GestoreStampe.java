/*
 * Prints HTML files when print events arrive, using a printer chosen per print type from the
 * settings. The printer name comes from the setting stampante.<tipo>, with the system default used
 * when it is empty. The file is read as UTF-8, rendered by a Swing editor pane and sent without
 * any dialog, with the number of copies and the file name as job name.
 */
package briveria.misc;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.swing.JEditorPane;

import briveria.eventi.EventoStampa;
import briveria.eventi.GestoreListeners;
import briveria.eventi.StampaListener;

/** Riceve le richieste di stampa e stampa il file sulla stampante impostata per quel tipo. */
public class GestoreStampe implements StampaListener {

    public GestoreStampe() {
        // Registering in the constructor means events are handled only once an instance exists.
        GestoreListeners.addStampaListener(this);
    }

    /** Stampa il file HTML, reso da Swing, sulla stampante dell'impostazione stampante.<tipo> (vuota: la predefinita). */
    @Override
    public void stampa(EventoStampa evento) {
        // For print type etichette the setting read is stampante.etichette.
        String nome = Misc.getImpostazione("stampante." + evento.getTipoStampa());
        PrintService stampante = null;
        if (nome.isEmpty()) {
            stampante = PrintServiceLookup.lookupDefaultPrintService();
        } else {
            // Names must match exactly; if several services share the name, the last one found is
            // used.
            for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (ps.getName().equals(nome)) {
                    stampante = ps;
                }
            }
        }
        // An unknown name or no default printer skips the job and only logs it.
        if (stampante == null) {
            Misc.logga("Nessuna stampante '" + nome + "' per le stampe di tipo " + evento.getTipoStampa() + ": " + evento.getFile() + " non stampato");
            return;
        }
        try {
            JEditorPane pagina = new JEditorPane();
            pagina.setContentType("text/html");
            pagina.setText(new String(Files.readAllBytes(new File(evento.getFile()).toPath()), StandardCharsets.UTF_8));
            PrintRequestAttributeSet attributi = new HashPrintRequestAttributeSet();
            attributi.add(new Copies(evento.getCopie()));
            attributi.add(new JobName(new File(evento.getFile()).getName(), null));
            // No header or footer, no print dialog and a non-interactive job, so printing runs
            // straight to the chosen service.
            pagina.print(null, null, false, stampante, attributi, false);
            Misc.logga("Stampato " + evento.getFile() + " su " + stampante.getName() + ", copie " + evento.getCopie());
        } catch (Exception ex) {
            // The cause is logged when there is one, since the print call may wrap the underlying
            // error.
            Misc.logga("Errore di stampa di " + evento.getFile() + ": " + (ex.getCause() == null ? ex : ex.getCause()));
        }
    }
}
