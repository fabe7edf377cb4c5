/*
 * Dialog for an update. The caller loads RTF notes with inserisciDescrizione, appends outcome text
 * with aggiungiTesto, marks with xRiavvio whether a restart is needed, and finally calls
 * abilitaOk. The frame's close button does nothing and OK starts disabled, so until abilitaOk runs
 * the user cannot dismiss the dialog.
 */
package briveria.gui;

import java.awt.Dimension;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import briveria.misc.Misc;

/** Mostra le note dell'aggiornamento (RTF) e il suo esito; OK chiude il programma se va riavviato. */
public class DialogAggiornamenti extends javax.swing.JDialog {

    /**
     * Read only when OK is pressed; set via xRiavvio and false by default.
     */
    private boolean riavvio = false;

    public DialogAggiornamenti(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jEPDescrizione = new javax.swing.JEditorPane();
        jLEsito = new javax.swing.JLabel();
        jBOk = new javax.swing.JButton();

        setTitle("Aggiornamento");
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(null);
        getContentPane().setBackground(Misc.getColoreSfondo());

        jEPDescrizione.setEditable(false);
        jScrollPane1.setViewportView(jEPDescrizione);
        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(10, 10, 470, 300);

        getContentPane().add(jLEsito);
        jLEsito.setBounds(10, 315, 470, 24);

        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setText("OK");
        jBOk.setEnabled(false);
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        getContentPane().add(jBOk);
        jBOk.setBounds(195, 345, 100, 26);

        setSize(500, 410);
        // centraFinestra's result is used as a position: its width becomes x and its height
        // becomes y.
        Dimension pos = Misc.centraFinestra(getSize());
        setLocation(pos.width, pos.height);
    }

    public void inserisciDescrizione(java.net.URL url) {
        jEPDescrizione.setContentType("text/rtf");
        // setContentType above installs the RTF kit that read then uses. The stream is closed by
        // try-with-resources, and on an I/O error the problem is logged and the pane is left as it
        // was.
        try (java.io.InputStream in = url.openStream()) {
            jEPDescrizione.read(in, null);
        } catch (IOException ioe) {
            Logger.getLogger(DialogAggiornamenti.class.getName()).log(Level.SEVERE, null, ioe);
        }
    }

    public void xRiavvio(boolean riavvio) {
        this.riavvio = riavvio;
    }

    public void aggiungiTesto(String testo) {
        // Appends rather than replaces, so successive calls build up one line of outcome text.
        jLEsito.setText(jLEsito.getText() + testo);
    }

    public void abilitaOk() {
        jBOk.setEnabled(true);
    }

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {
        // With a restart pending, the whole JVM exits here and setVisible is never reached;
        // otherwise the dialog is only hidden.
        if (riavvio) {
            System.exit(0);
        }
        setVisible(false);
    }

    // Variables declaration
    private javax.swing.JButton jBOk;
    private javax.swing.JEditorPane jEPDescrizione;
    private javax.swing.JLabel jLEsito;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
}
