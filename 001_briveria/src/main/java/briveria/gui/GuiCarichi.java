/*
 * Loading window built on GuiElenco, sharing its list query and column layout with GuiRitiri. The
 * constructor fills the category combo from the database and then shows itself. Carica validates
 * the inputs and inserts the article and its web record in one SQL statement. It then starts the
 * online publication on a background thread, resets the fields and reloads the list.
 */
package briveria.gui;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import briveria.datatype.TextDataType;
import briveria.misc.Misc;
import briveria.web.setArticoloOnline;

/**
 * Carico di articoli in conto vendita (60 giorni) per il cliente: Carica registra l'articolo (codice da contatore_articoli)
 * e la sua scheda web, poi lo manda al negozio web. L'elenco mostra gli articoli del cliente in giacenza.
 */
public class GuiCarichi extends GuiElenco {

    public GuiCarichi(long idCliente) {
        super("Carico articoli", String.valueOf(idCliente), GuiRitiri.ARTICOLI_IN_CARICO, GuiRitiri.colonneArticoli());
        initComponents();
        // Each item reads "sub code - category / sub-category", and the part before " - " is what
        // Carica later extracts. A query failure is only logged, leaving the combo empty; Carica
        // then refuses because nothing is selected.
        try (PreparedStatement ps = Misc.getConnection().prepareStatement("SELECT s.codice_sub_categoria || ' - ' || c.descrizione || ' / ' || s.descrizione"
                + " FROM sub_categorie_merceologiche s JOIN categorie_merceologiche c ON c.codice_categoria = s.codice_categoria"
                + " ORDER BY c.codice_categoria, s.codice_sub_categoria")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                jCBCategoria.addItem(rs.getString(1));
            }
        } catch (SQLException sqle) {
            Logger.getLogger(GuiCarichi.class.getName()).log(Level.SEVERE, null, sqle);
        }
        // The window is shown only after the combo is filled, so the categories are there when it
        // first appears.
        setVisible(true);
        jTDescrizione.requestFocus();
    }

    private void initComponents() {
        jLDescrizione = new javax.swing.JLabel("Descrizione");
        jTDescrizione = new javax.swing.JTextField(15);
        jLCategoria = new javax.swing.JLabel("Categoria");
        jCBCategoria = new javax.swing.JComboBox<String>();
        jLPrezzo = new javax.swing.JLabel("Prezzo");
        jTPrezzo = new javax.swing.JTextField(6);
        jLQuantita = new javax.swing.JLabel("Q.ta'");
        jTQuantita = new javax.swing.JTextField("1", 3);

        // The description is capped at 100 characters and stored upper-case.
        jTDescrizione.setDocument(new TextDataType(100, true));
        jPInserimento.add(jLDescrizione);
        jPInserimento.add(jTDescrizione);
        jPInserimento.add(jLCategoria);
        jPInserimento.add(jCBCategoria);
        jPInserimento.add(jLPrezzo);
        jPInserimento.add(jTPrezzo);
        jPInserimento.add(jLQuantita);
        jPInserimento.add(jTQuantita);
        jBCarica = aggiungiPulsante("Carica", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCaricaActionPerformed(evt);
            }
        });
        jBCarica.setMnemonic('C');
    }

    private void jBCaricaActionPerformed(java.awt.event.ActionEvent evt) {
        String descrizione = jTDescrizione.getText().trim();
        BigDecimal prezzo;
        int quantita;
        try {
            prezzo = new BigDecimal(jTPrezzo.getText().trim().replace(',', '.'));
            quantita = Integer.parseInt(jTQuantita.getText().trim());
        } catch (NumberFormatException nfe) {
            // A failure in either parse resets both values. Quantity 0 with a null price makes the
            // check below stop at quantita <= 0 before prezzo.signum is evaluated, so the null
            // price is never dereferenced.
            quantita = 0;
            prezzo = null;
        }
        // A zero price passes; only negative prices and quantities below 1 are refused.
        if (descrizione.isEmpty() || jCBCategoria.getSelectedItem() == null || quantita <= 0 || prezzo.signum() < 0) {
            JOptionPane.showConfirmDialog(this, "Indicare descrizione, categoria, prezzo e quantita'.", "Attenzione", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // With the item "A1 - X / Y", this yields "A1".
        String subCategoria = jCBCategoria.getSelectedItem().toString().split(" - ")[0];
        // The data-modifying CTE inserts the article with a sequence id, category codes copied
        // from the matching sub-category row and an expiry of today plus 60 days. It then inserts
        // the same id into articoli_web and returns it, so both rows come from one statement. If
        // no sub-category row matches, nothing is inserted and no id comes back.
        try (PreparedStatement ps = Misc.getConnection().prepareStatement(
                "WITH a AS (INSERT INTO articoli_presenti (id_articolo, id_cliente, descrizione, codice_categoria, codice_sub_categoria, prezzo, quantita, data_scadenza)"
                + " SELECT nextval('contatore_articoli'), ?, ?, codice_categoria, codice_sub_categoria, ?, ?, current_date + 60"
                + " FROM sub_categorie_merceologiche WHERE codice_sub_categoria = ? RETURNING id_articolo)"
                + " INSERT INTO articoli_web (id_articolo) SELECT id_articolo FROM a RETURNING id_articolo")) {
            // Placeholders in order: client, description, price, quantity, sub-category code.
            ps.setLong(1, Long.parseLong(idCliente));
            ps.setString(2, descrizione);
            ps.setBigDecimal(3, prezzo);
            ps.setInt(4, quantita);
            ps.setString(5, subCategoria);
            ResultSet rs = ps.executeQuery();
            rs.next();
            String idArticolo = rs.getString(1);
            Misc.logga("Caricato l'articolo " + idArticolo + " del cliente " + idCliente);
            // Publication runs on its own thread so the window does not wait for it, and it starts
            // only after the insert has returned an id.
            new Thread(new setArticoloOnline(idArticolo)).start();
        } catch (SQLException sqle) {
            Logger.getLogger(GuiCarichi.class.getName()).log(Level.SEVERE, null, sqle);
            JOptionPane.showConfirmDialog(this, "Operazione non riuscita:\n" + sqle.getMessage(), "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            // On failure the fields are kept, so the user can correct them and retry.
            return;
        }
        jTDescrizione.setText("");
        jTPrezzo.setText("");
        // Quantity goes back to its default of 1, and focus returns to the description for the
        // next article.
        jTQuantita.setText("1");
        aggiorna();
        jTDescrizione.requestFocus();
    }

    // Variables declaration
    private javax.swing.JButton jBCarica;
    private javax.swing.JComboBox<String> jCBCategoria;
    private javax.swing.JLabel jLCategoria;
    private javax.swing.JLabel jLDescrizione;
    private javax.swing.JLabel jLPrezzo;
    private javax.swing.JLabel jLQuantita;
    private javax.swing.JTextField jTDescrizione;
    private javax.swing.JTextField jTPrezzo;
    private javax.swing.JTextField jTQuantita;
    // End of variables declaration
}
