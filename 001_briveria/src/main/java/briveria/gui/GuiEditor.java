/*
 * A dialog that shows a client's notes in a wrapping text area, read-only at first. Callers fill
 * it with setText, since the dialog never loads the notes itself. Calling impostaTastiInserimento
 * makes the text editable and enables Salva, which writes the whole text back to the client's row
 * and closes the dialog. Annulla closes it without writing anything.
 */
package briveria.gui;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import briveria.misc.Misc;

/** Editor delle note del cliente: Salva le scrive in clienti.note. */
public class GuiEditor extends javax.swing.JDialog {

    /**
     * Kept as text and parsed to a long for the title lookup and for each save; a non-numeric
     * value makes the constructor throw NumberFormatException.
     */
    private final String idCliente;

    public GuiEditor(String idCliente, java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.idCliente = idCliente;
        initComponents();
        // The client's name comes from the map returned by Misc.getCliente, so the title reads as
        // name followed by the code in brackets.
        setTitle("Note cliente " + Misc.getCliente(Long.parseLong(idCliente)).get("nome_cognome") + " (" + idCliente + ")");
    }

    public void setText(String testo) {
        jTANote.setText(testo);
        // Moving the caret back to the start keeps long notes scrolled to their first line rather
        // than to where setText left the caret.
        jTANote.setCaretPosition(0);
    }

    /** Abilita la scrittura e il salvataggio delle note. */
    public void impostaTastiInserimento() {
        jTANote.setEditable(true);
        jBSalva.setEnabled(true);
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jTANote = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        jBSalva = new javax.swing.JButton();
        jBAnnulla = new javax.swing.JButton();

        // The area stays read-only until impostaTastiInserimento is called, so a dialog opened
        // only for viewing cannot change the notes.
        jTANote.setEditable(false);
        jTANote.setLineWrap(true);
        jTANote.setWrapStyleWord(true);
        jTANote.setFont(new java.awt.Font("Monospaced", 0, 13));
        jScrollPane1.setViewportView(jTANote);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jBSalva.setFont(new java.awt.Font("Arial", 1, 12));
        jBSalva.setMnemonic('S');
        jBSalva.setText("Salva");
        // Disabled together with the read-only area, so saving becomes possible only after
        // impostaTastiInserimento.
        jBSalva.setEnabled(false);
        jBSalva.setBackground(Misc.getColorePulsanti());
        jBSalva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSalvaActionPerformed(evt);
            }
        });
        jPanel1.add(jBSalva);

        jBAnnulla.setFont(new java.awt.Font("Arial", 1, 12));
        jBAnnulla.setMnemonic('A');
        jBAnnulla.setText("Annulla");
        jBAnnulla.setBackground(Misc.getColorePulsanti());
        jBAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        jPanel1.add(jBAnnulla);
        jPanel1.setBackground(Misc.getColoreSfondo());
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        setSize(560, 380);
        // Misc.centraFinestra returns a Dimension whose width and height are used as the x and y
        // of the top-left corner.
        java.awt.Dimension pos = Misc.centraFinestra(getSize());
        setLocation(pos.width, pos.height);
    }

    private void jBSalvaActionPerformed(java.awt.event.ActionEvent evt) {
        // Try-with-resources closes the statement; the connection comes from Misc and is not
        // closed here.
        try (PreparedStatement ps = Misc.getConnection().prepareStatement("UPDATE clienti SET note = ? WHERE id_cliente = ?")) {
            // The full text replaces the stored note; there is no merge with what is already in
            // clienti.note.
            ps.setString(1, jTANote.getText());
            ps.setLong(2, Long.parseLong(idCliente));
            ps.executeUpdate();
            // The dialog is disposed only after the update returns, so on an SQLException it stays
            // open and the typed text is kept.
            dispose();
        } catch (SQLException sqle) {
            Logger.getLogger(GuiEditor.class.getName()).log(Level.SEVERE, null, sqle);
            // A confirm dialog with DEFAULT_OPTION and ERROR_MESSAGE serves as a plain error box
            // carrying the database message.
            JOptionPane.showConfirmDialog(this, "Note non salvate:\n" + sqle.getMessage(), "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    // Variables declaration
    private javax.swing.JButton jBAnnulla;
    private javax.swing.JButton jBSalva;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTANote;
    // End of variables declaration
}
