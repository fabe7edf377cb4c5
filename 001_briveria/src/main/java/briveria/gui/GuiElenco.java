/*
 * Base window for the per-client lists. A subclass passes a title, the client code, a query and
 * column definitions. The constructor builds the layout and fills the EofBofTable through
 * aggiorna. Subclasses then add action buttons with aggiungiPulsante, read the chosen row's code
 * with selezionato, run updates with esegui and call aggiorna to reload. The Esci button and the
 * window's close button both dispose the frame and reshow the window last pushed on GuiMenager's
 * stack.
 */
package briveria.gui;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import briveria.misc.ColumnDef;
import briveria.misc.EofBofTable;
import briveria.misc.Misc;
import briveria.misc.TableSorter;

/**
 * Finestra comune degli elenchi di un cliente: la tabella di una query (ogni ? e' il codice del cliente),
 * i campi e i pulsanti delle sue operazioni, Esci che torna alla finestra precedente.
 */
public class GuiElenco extends javax.swing.JFrame {

    /**
     * The client code as text; aggiorna converts it to a Long for every placeholder of the query.
     */
    protected String idCliente;
    /**
     * Subclasses read the selection through selezionato rather than from this table directly.
     */
    protected EofBofTable jTabella;
    /**
     * The list query; every ? in it receives the same client code.
     */
    private final String sql;

    public GuiElenco(String titolo, String idCliente, String sql, ColumnDef... colonne) {
        this.idCliente = idCliente;
        this.sql = sql;
        initComponents();
        setTitle(titolo);
        // The header label shows the upper-cased title followed by the client's name and code.
        jLTitolo.setText(titolo.toUpperCase() + "  -  " + Misc.getCliente(Long.parseLong(idCliente)).get("nome_cognome") + " (" + idCliente + ")");
        jTabella = new EofBofTable(new TableSorter());
        for (ColumnDef c : colonne) {
            jTabella.addColumnDef(c);
        }
        jScrollPane1.setViewportView(jTabella);
        getContentPane().setBackground(Misc.getColoreSfondo());
        jPInserimento.setBackground(Misc.getColoreSfondo());
        jPPulsanti.setBackground(Misc.getColoreSfondo());
        jBEsci.setBackground(Misc.getColorePulsanti());
        // The first load runs at the end of this constructor, before the subclass constructor adds
        // its buttons.
        aggiorna();
    }

    /** Ricarica l'elenco. */
    public void aggiorna() {
        Long id = Long.valueOf(idCliente);
        // The number of placeholders is the length lost when every ? is removed. A query with one
        // ? binds [id]; one with three binds [id, id, id]; a query with none binds an empty array,
        // so it is not filtered by client.
        jTabella.loadDbData(sql, Collections.nCopies(sql.length() - sql.replace("?", "").length(), id).toArray());
    }

    /** Aggiunge un pulsante prima di Esci. */
    protected JButton aggiungiPulsante(String testo, ActionListener azione) {
        JButton b = new JButton(testo);
        b.setFont(jBEsci.getFont());
        b.setBackground(Misc.getColorePulsanti());
        b.addActionListener(azione);
        // Inserting at componentCount - 1 puts the new button just before the last component,
        // which is Esci because initComponents adds Esci first to this panel.
        jPPulsanti.add(b, jPPulsanti.getComponentCount() - 1);
        return b;
    }

    /** Il codice (prima colonna) della riga selezionata; null se nessuna. */
    protected Long selezionato() {
        int riga = jTabella.getSelectedRow();
        // Column 0 of the selected row is turned into text and parsed as a long, so the first
        // column of the query must hold a numeric code; no selection (-1) gives null.
        return riga < 0 ? null : Long.valueOf(jTabella.getValoreAt(riga, 0).toString());
    }

    /** Esegue un aggiornamento; restituisce le righe toccate, -1 (dopo averlo detto) se non riesce. */
    protected int esegui(String sqlAggiornamento, Object... parametri) {
        try (PreparedStatement ps = Misc.getConnection().prepareStatement(sqlAggiornamento)) {
            for (int i = 0; i < parametri.length; i++) {
                // JDBC parameters are 1-based, so parametri[i] binds to position i+1 and the
                // arguments must follow the order of the ? marks.
                ps.setObject(i + 1, parametri[i]);
            }
            return ps.executeUpdate();
        } catch (SQLException sqle) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, sqle);
            JOptionPane.showConfirmDialog(this, "Operazione non riuscita:\n" + sqle.getMessage(), "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            // -1 lets callers tell a failure from an update that matched no rows; callers that
            // test for a result above 0 skip their follow-up steps in both cases.
            return -1;
        }
    }

    private void initComponents() {
        jLTitolo = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPSud = new javax.swing.JPanel();
        jPInserimento = new javax.swing.JPanel();
        jPPulsanti = new javax.swing.JPanel();
        jBEsci = new javax.swing.JButton();

        // The close button does nothing by itself and is routed to jBEsciActionPerformed, so
        // closing the window also restores the previous one.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                jBEsciActionPerformed(null);
            }
        });

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 16));
        jLTitolo.setForeground(new java.awt.Color(255, 0, 51));
        jLTitolo.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 10, 8, 10));
        getContentPane().add(jLTitolo, java.awt.BorderLayout.NORTH);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPSud.setOpaque(false);
        // A vertical box stacks jPInserimento, where subclasses can place input fields, above the
        // button row.
        jPSud.setLayout(new javax.swing.BoxLayout(jPSud, javax.swing.BoxLayout.Y_AXIS));
        jPSud.add(jPInserimento);

        jBEsci.setFont(new java.awt.Font("Arial", 1, 12));
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Torna alla finestra precedente");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        jPPulsanti.add(jBEsci);
        jPSud.add(jPPulsanti);
        getContentPane().add(jPSud, java.awt.BorderLayout.SOUTH);

        setSize(760, 480);
        Dimension pos = Misc.centraFinestra(getSize());
        setLocation(pos.width, pos.height);
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        // If GuiMenager's stack is empty, nothing is shown again after this frame is disposed.
        GuiMenager.visualizzaFinestraPrecedente();
    }

    // Variables declaration
    protected javax.swing.JButton jBEsci;
    protected javax.swing.JLabel jLTitolo;
    protected javax.swing.JPanel jPInserimento;
    protected javax.swing.JPanel jPPulsanti;
    private javax.swing.JPanel jPSud;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
}
