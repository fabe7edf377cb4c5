/*
 * A small fixed-layout window where the operator enters today's cash, card-terminal and cheque
 * totals. Salva parses the three fields as decimals and inserts one row dated with the database's
 * current_date. The fields start at "0", so a field left untouched saves zero. A bad amount stops
 * the save before any database access, and a database error leaves the window open.
 */
package briveria.gui;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import briveria.datatype.TextDataType;
import briveria.misc.Misc;

/** Riepilogo di cassa del giorno: contanti, POS e assegni, salvati in riepilogo_cassa. */
public class GuiStatVal extends javax.swing.JFrame {

    public GuiStatVal() {
        initComponents();
        // The window shows itself, so callers only need to construct it.
        setVisible(true);
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jTContanti = new javax.swing.JTextField();
        jTPos = new javax.swing.JTextField();
        jTAssegni = new javax.swing.JTextField();
        jBSalva = new javax.swing.JButton();

        setTitle("Riepilogo di cassa");
        setResizable(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With a null layout every component is placed by setBounds, which is why resizing is
        // turned off.
        getContentPane().setLayout(null);
        getContentPane().setBackground(Misc.getColoreSfondo());

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel1.setText("Riepilogo di cassa del " + Misc.getOggi("dd/MM/yyyy"));
        getContentPane().add(jLabel1);
        jLabel1.setBounds(20, 10, 270, 24);

        jLabel2.setText("Contanti");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(20, 45, 100, 22);
        jTContanti.setDocument(new TextDataType(12, false));
        getContentPane().add(jTContanti);
        jTContanti.setBounds(130, 45, 130, 22);

        jLabel3.setText("POS");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(20, 75, 100, 22);
        jTPos.setDocument(new TextDataType(12, false));
        getContentPane().add(jTPos);
        jTPos.setBounds(130, 75, 130, 22);

        jLabel4.setText("Assegni");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(20, 105, 100, 22);
        jTAssegni.setDocument(new TextDataType(12, false));
        getContentPane().add(jTAssegni);
        jTAssegni.setBounds(130, 105, 130, 22);

        jBSalva.setBackground(Misc.getColorePulsanti());
        jBSalva.setText("Salva");
        jBSalva.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSalvaActionPerformed(evt);
            }
        });
        getContentPane().add(jBSalva);
        jBSalva.setBounds(100, 145, 100, 26);

        // Starting values so that an untouched field parses as zero instead of failing as empty
        // text.
        jTContanti.setText("0");
        jTPos.setText("0");
        jTAssegni.setText("0");
        setSize(300, 220);
        // a sinistra del menu principale, che si apre al centro
        Dimension pos = Misc.centraFinestra(getSize());
        // Math.max keeps the x coordinate from going negative on narrow screens.
        setLocation(Math.max(0, pos.width - 300), pos.height);
    }

    private void jBSalvaActionPerformed(java.awt.event.ActionEvent evt) {
        // Order of the array matches the order of the columns in the INSERT: contanti, pos,
        // assegni.
        BigDecimal[] importi = new BigDecimal[3];
        javax.swing.JTextField[] campi = {jTContanti, jTPos, jTAssegni};
        try {
            for (int i = 0; i < 3; i++) {
                // Decimal commas are accepted: " 12,50 " becomes "12,50", then "12.50", then
                // BigDecimal 12.50; an empty field, or "1.234,56" (which becomes "1.234.56"),
                // throws NumberFormatException.
                importi[i] = new BigDecimal(campi[i].getText().trim().replace(',', '.'));
            }
        } catch (NumberFormatException nfe) {
            JOptionPane.showConfirmDialog(this, "Importo non valido", "RIEPILOGO", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            // One bad field aborts the whole save, so no partial row is written.
            return;
        }
        // Each successful Salva inserts a new row; the statement itself does not replace a row
        // already saved for the same day.
        try (PreparedStatement ps = Misc.getConnection().prepareStatement("INSERT INTO riepilogo_cassa (data_riepilogo, contanti, pos, assegni) VALUES (current_date, ?, ?, ?)")) {
            for (int i = 0; i < 3; i++) {
                ps.setBigDecimal(i + 1, importi[i]);
            }
            ps.executeUpdate();
            // Disposed only after the insert succeeds, so the amounts stay on screen if it fails.
            dispose();
        } catch (SQLException sqle) {
            Logger.getLogger(GuiStatVal.class.getName()).log(Level.SEVERE, null, sqle);
            // The dialog carries a fixed message; the exception details go only to the log.
            JOptionPane.showConfirmDialog(this, "Errore nel salvataggio del riepilogo", "RIEPILOGO", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    // Variables declaration
    private javax.swing.JButton jBSalva;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField jTAssegni;
    private javax.swing.JTextField jTContanti;
    private javax.swing.JTextField jTPos;
    // End of variables declaration
}
