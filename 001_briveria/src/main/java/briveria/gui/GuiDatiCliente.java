/*
 * Single window reused to view, insert and edit a client in the clienti table. The colonne,
 * etichette and lunghezze arrays run parallel to campi by index, and both the form layout and the
 * SQL are generated from them. modifica is set only by impostaTrans and cleared by azzeraCampi, so
 * an edit needs setDatiCliente followed by impostaTrans, while a new client starts from
 * azzeraCampi. Salva validates the input, writes with INSERT or UPDATE, logs the change, fires the
 * matching GestoreListeners event and returns to the previous window.
 */
package briveria.gui;

import java.awt.Dimension;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import briveria.datatype.TextDataType;
import briveria.eventi.EventoModificatoCliente;
import briveria.eventi.EventoNuovoCliente;
import briveria.eventi.GestoreListeners;
import briveria.misc.Misc;

/** Scheda del cliente: visualizzazione, inserimento e modifica dei dati in clienti. */
public class GuiDatiCliente extends javax.swing.JFrame {

    // colonne di clienti, nell'ordine dei campi; le ultime cinque sono caselle
    private static final String[] colonne = {"cognome", "nome", "sesso", "data_nascita", "comune_nascita", "codice_fiscale",
        "indirizzo", "comune", "cap", "provincia", "telefono", "email", "documento", "numero_documento", "emesso_da",
        "data_emissione", "scadenza_documento", "firmato_mandato", "mandato_nuovo", "email_autorizzata", "solo_card", "mondo_riusare"};
    /**
     * Labels in the same order as colonne, used for the form and to name a bad date in Salva's
     * message.
     */
    private static final String[] etichette = {"Cognome", "Nome", "Sesso (M/F)", "Data di nascita (gg/mm/aaaa)", "Comune di nascita",
        "Codice fiscale", "Indirizzo", "Comune", "CAP", "Provincia", "Telefono", "E-mail", "Documento", "Numero documento",
        "Emesso da", "Data emissione (gg/mm/aaaa)", "Scadenza doc. (gg/mm/aaaa)", "Mandato firmato", "Mandato nuovo",
        "E-mail autorizzata", "Solo Card", "Mondo da Riusare"};
    /**
     * Holds one length per text field only. The first 17 entries of campi are text fields and only
     * those index this array, so the five checkboxes at the end need no entry; text fields must
     * therefore stay ahead of checkboxes in campi. Example: index 8 (cap) allows 5 characters and
     * index 9 (provincia) allows 2.
     */
    private static final int[] lunghezze = {30, 30, 1, 10, 40, 16, 60, 50, 5, 2, 20, 60, 40, 15, 30, 10, 10};
    /**
     * Filled in initComponents in exactly the order of colonne; every loop pairs campi[i] with
     * colonne[i].
     */
    private JComponent[] campi;
    /**
     * Stays 0 while no client is loaded. It is set by setDatiCliente, or from contatore_clienti
     * when an insert is saved.
     */
    private long idCliente = 0;
    /**
     * Makes Salva choose UPDATE over INSERT; true only after impostaTrans and reset by
     * azzeraCampi.
     */
    private boolean modifica = false;
    private final SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");

    public GuiDatiCliente() {
        // Strict parsing: a day 31 in February is rejected instead of rolling into March.
        formatoData.setLenient(false);
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jTCognome = new JTextField();
        jTNome = new JTextField();
        jTSesso = new JTextField();
        jTDataNascita = new JTextField();
        jTComuneNascita = new JTextField();
        jTCodiceFiscale = new JTextField();
        jTIndirizzo = new JTextField();
        jTComune = new JTextField();
        jTCap = new JTextField();
        jTProvincia = new JTextField();
        jTTelefono = new JTextField();
        jTEmail = new JTextField();
        jTDocumento = new JTextField();
        jTNumeroDocumento = new JTextField();
        jTEmessoDa = new JTextField();
        jTDataEmissione = new JTextField();
        jTScadenza = new JTextField();
        jCMandato = new JCheckBox();
        jCMandatoNuovo = new JCheckBox();
        jCEmailAutorizzata = new JCheckBox();
        jCSoloCard = new JCheckBox();
        jCMondoRiusare = new JCheckBox();
        jBSalva = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();
        // Must list the components in the order of colonne.
        campi = new JComponent[]{jTCognome, jTNome, jTSesso, jTDataNascita, jTComuneNascita, jTCodiceFiscale, jTIndirizzo,
            jTComune, jTCap, jTProvincia, jTTelefono, jTEmail, jTDocumento, jTNumeroDocumento, jTEmessoDa, jTDataEmissione,
            jTScadenza, jCMandato, jCMandatoNuovo, jCEmailAutorizzata, jCSoloCard, jCMondoRiusare};

        setTitle("Dati cliente");
        setResizable(false);
        // The frame's close button acts like Esci.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                jBEsciActionPerformed(null);
            }
        });
        getContentPane().setLayout(null);
        getContentPane().setBackground(Misc.getColoreSfondo());

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setLayout(new java.awt.GridLayout(0, 2, 5, 3));
        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setLayout(new java.awt.GridLayout(0, 1, 0, 3));
        for (int i = 0; i < campi.length; i++) {
            if (campi[i] instanceof JTextField) {
                ((JTextField) campi[i]).setDocument(new TextDataType(lunghezze[i], !colonne[i].equals("email")));
                jPanel1.add(new javax.swing.JLabel(etichette[i]));
                jPanel1.add(campi[i]);
            } else {
                ((JCheckBox) campi[i]).setText(etichette[i]);
                // Checkboxes, labelled by their own text, go into the single-column panel on the
                // right.
                campi[i].setBackground(Misc.getColoreSfondo());
                jPanel2.add(campi[i]);
            }
        }
        getContentPane().add(jPanel1);
        jPanel1.setBounds(10, 10, 470, 425);
        getContentPane().add(jPanel2);
        jPanel2.setBounds(495, 10, 180, 140);

        jBSalva.setBackground(Misc.getColorePulsanti());
        jBSalva.setMnemonic('S');
        jBSalva.setText("Salva");
        jBSalva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSalvaActionPerformed(evt);
            }
        });
        getContentPane().add(jBSalva);
        jBSalva.setBounds(535, 360, 110, 28);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        getContentPane().add(jBEsci);
        jBEsci.setBounds(535, 400, 110, 28);

        setSize(700, 480);
        Dimension pos = Misc.centraFinestra(getSize());
        setLocation(pos.width, pos.height);
    }

    /** Da qui il salvataggio modifica il cliente mostrato. */
    public void impostaTrans() {
        modifica = true;
    }

    /**
     * Expects a map keyed by column name, holding id_cliente as a Number. A checkbox is ticked
     * only for Boolean.TRUE, so null or missing values leave it clear. Any java.util.Date,
     * java.sql.Date included, is shown as dd/MM/yyyy; other values are shown as trimmed text and
     * missing ones as empty. This method does not change modifica.
     */
    public void setDatiCliente(HashMap<String, Object> cliente) {
        idCliente = ((Number) cliente.get("id_cliente")).longValue();
        for (int i = 0; i < campi.length; i++) {
            Object valore = cliente.get(colonne[i]);
            if (campi[i] instanceof JCheckBox) {
                ((JCheckBox) campi[i]).setSelected(Boolean.TRUE.equals(valore));
            } else if (valore instanceof java.util.Date) {
                ((JTextField) campi[i]).setText(formatoData.format((java.util.Date) valore));
            } else {
                ((JTextField) campi[i]).setText(valore == null ? "" : valore.toString().trim());
            }
        }
    }

    public void abilitaCampi() {
        abilita(true);
    }

    public void disabilitaCampi() {
        abilita(false);
    }

    /**
     * Text fields are made read-only via setEditable, which keeps their text selectable;
     * checkboxes have no such state and are disabled instead.
     */
    private void abilita(boolean b) {
        for (JComponent c : campi) {
            if (c instanceof JTextField) {
                ((JTextField) c).setEditable(b);
            } else {
                c.setEnabled(b);
            }
        }
    }

    /**
     * Clearing idCliente and modifica makes the next Salva an INSERT with a fresh id.
     */
    public void azzeraCampi() {
        idCliente = 0;
        modifica = false;
        for (JComponent c : campi) {
            if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected(false);
            } else {
                ((JTextField) c).setText("");
            }
        }
    }

    public void impostaBottoniModifica() {
        // The title shows idCliente, so setDatiCliente has to run first.
        setTitle("Modifica cliente " + idCliente);
        jBSalva.setEnabled(true);
    }

    public void impostaBottoniInserimento() {
        setTitle("Nuovo cliente");
        jBSalva.setEnabled(true);
    }

    public void impostaBottoniVisualizzazione() {
        // While viewing, Salva is disabled.
        setTitle("Dati cliente " + idCliente);
        jBSalva.setEnabled(false);
    }

    private void jBSalvaActionPerformed(java.awt.event.ActionEvent evt) {
        String cf = jTCodiceFiscale.getText().trim();
        // Only surname, name and birth date are required. An empty tax code is allowed, but a
        // non-empty one must pass Misc.codiceFiscaleValido.
        if (jTCognome.getText().trim().isEmpty() || jTNome.getText().trim().isEmpty() || jTDataNascita.getText().trim().isEmpty()) {
            avvisa("Cognome, nome e data di nascita sono obbligatori");
            return;
        }
        if (!cf.isEmpty() && !Misc.codiceFiscaleValido(cf)) {
            avvisa("Codice fiscale errato");
            return;
        }
        Object[] valori = new Object[campi.length];
        for (int i = 0; i < campi.length; i++) {
            if (campi[i] instanceof JCheckBox) {
                valori[i] = ((JCheckBox) campi[i]).isSelected();
                continue;
            }
            String testo = ((JTextField) campi[i]).getText().trim();
            valori[i] = testo;
            // Columns starting with data_ or scadenza_ (data_nascita, data_emissione,
            // scadenza_documento) become java.sql.Date, or null when empty. Other text stays a
            // trimmed string, so an empty field is stored as empty text, not null. The first bad
            // date stops the save and names the field by its label.
            if (colonne[i].startsWith("data_") || colonne[i].startsWith("scadenza_")) {
                try {
                    valori[i] = testo.isEmpty() ? null : new java.sql.Date(formatoData.parse(testo).getTime());
                } catch (ParseException pe) {
                    avvisa("Data non valida: " + etichette[i]);
                    return;
                }
            }
        }
        // Both statements have 25 placeholders: nome_cognome, cf_valido, the 22 columns, then the
        // id. The UPDATE reads "... cognome = ?, ..., mondo_riusare = ? WHERE id_cliente = ?". The
        // INSERT lists the columns with id_cliente last, and its VALUES are "?, ?" plus 22 ", ?"
        // plus a final ", ?".
        StringBuilder sql = new StringBuilder(modifica ? "UPDATE clienti SET nome_cognome = ?, cf_valido = ?" : "INSERT INTO clienti (nome_cognome, cf_valido");
        for (String c : colonne) {
            sql.append(modifica ? ", " + c + " = ?" : ", " + c);
        }
        sql.append(modifica ? " WHERE id_cliente = ?" : ", id_cliente) VALUES (?, ?" + ", ?".repeat(colonne.length) + ", ?)");
        try {
            if (!modifica) {
                // A new id is taken from the sequence before the insert, so the same value goes
                // into the row, the log and the event. Sequence values are not rolled back if the
                // insert then fails.
                try (PreparedStatement ps = Misc.getConnection().prepareStatement("SELECT nextval('contatore_clienti')")) {
                    ResultSet rs = ps.executeQuery();
                    rs.next();
                    idCliente = rs.getLong(1);
                }
            }
            try (PreparedStatement ps = Misc.getConnection().prepareStatement(sql.toString())) {
                // nome_cognome is the surname, then the name, separated by a space. cf_valido is
                // true whenever a tax code was typed, and by this point that code has passed the
                // check.
                ps.setString(1, jTCognome.getText().trim() + " " + jTNome.getText().trim());
                ps.setBoolean(2, !cf.isEmpty());
                for (int i = 0; i < valori.length; i++) {
                    // Values start at parameter 3, and idCliente goes last at 22 + 3 = 25, either
                    // in WHERE id_cliente or as the final insert column.
                    ps.setObject(i + 3, valori[i]);
                }
                ps.setLong(valori.length + 3, idCliente);
                ps.executeUpdate();
            }
        } catch (SQLException sqle) {
            Logger.getLogger(GuiDatiCliente.class.getName()).log(Level.SEVERE, null, sqle);
            avvisa("Errore nel salvataggio del cliente");
            return;
        }
        Misc.logga((modifica ? "Modificato" : "Inserito") + " cliente " + idCliente);
        // Listeners hear about the client only after the write has succeeded, and the id is passed
        // as a string.
        if (modifica) {
            GestoreListeners.fireModificatoCliente(new EventoModificatoCliente(this, String.valueOf(idCliente)));
        } else {
            GestoreListeners.fireNuovoCliente(new EventoNuovoCliente(this, String.valueOf(idCliente)));
        }
        // The window is hidden, not disposed, so its fields keep their values until azzeraCampi or
        // setDatiCliente resets them. Control then passes to
        // GuiMenager.visualizzaFinestraPrecedente.
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    /**
     * One-button error box. Every validation failure returns right after it, leaving the typed
     * data in place.
     */
    private void avvisa(String testo) {
        JOptionPane.showConfirmDialog(this, testo, "DATI CLIENTE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Unsaved edits stay in the fields and nothing is written to the database.
     */
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }

    // Variables declaration
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBSalva;
    private JCheckBox jCEmailAutorizzata;
    private JCheckBox jCMandato;
    private JCheckBox jCMandatoNuovo;
    private JCheckBox jCMondoRiusare;
    private JCheckBox jCSoloCard;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private JTextField jTCap;
    private JTextField jTCodiceFiscale;
    private JTextField jTComune;
    private JTextField jTComuneNascita;
    private JTextField jTCognome;
    private JTextField jTDataEmissione;
    private JTextField jTDataNascita;
    private JTextField jTDocumento;
    private JTextField jTEmail;
    private JTextField jTEmessoDa;
    private JTextField jTIndirizzo;
    private JTextField jTNome;
    private JTextField jTNumeroDocumento;
    private JTextField jTProvincia;
    private JTextField jTScadenza;
    private JTextField jTSesso;
    private JTextField jTTelefono;
    // End of variables declaration
}
