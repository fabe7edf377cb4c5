/*
 * Dialog that gathers the options for an inventory print and then produces it. The constructor
 * reads the product categories from the database into a list, with a fixed "Tutte" entry first,
 * and fills icateg so that each list position can be turned back into a category code. On Ok the
 * dialog builds LIKE patterns from the description filter and the chosen category. It stores them,
 * with the ordering flags, as template variables before SostituisciTag fills the inventory
 * template, so the template's query can read them. It then passes the output file to
 * GeneraEventoStampa and closes; Esci and the window close button only close it.
 */
package briveria.gui;

import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.DefaultListModel;

import briveria.datatype.TextDataType;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

public class DialogInventario extends javax.swing.JDialog {

    private boolean ok;
    /**
     * Keys are category codes and values are upper-case descriptions; key 0 holds the "Tutte"
     * entry, which has no row in the database.
     */
    private HashMap categ = new HashMap();
    ResultSet rs;
    private DefaultListModel listModel;
    private HashMap icateg = new HashMap();  //Contiene codice categoria alla posizione n del JList

    public DialogInventario(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        ok = false;
        listModel = new DefaultListModel();

        // Leggo tipi categorie
        try (PreparedStatement stm = Misc.getConnection().prepareStatement("SELECT descrizione, provvigione_categoria,codice_categoria from categorie_merceologiche order by codice_categoria;")) {

            rs = stm.executeQuery();

            // Index 0 of the list is always "Tutte", so database rows start at index 1.
            categ.put(0, "Tutte");
            listModel.addElement("Tutte");
            int i = 0;
            while (rs.next()) {
                // i is incremented before each put so that icateg keys equal list positions. For
                // example, if the first row has code 3 and the second has code 7, the list is
                // [Tutte, A, B] and icateg is {1=3, 2=7}.
                i++;
                categ.put(rs.getInt(3), rs.getString(1).toUpperCase());
                listModel.addElement(rs.getString(1).toUpperCase());
                icateg.put(i, rs.getInt(3));
            }

            jLEleCateg.setModel(listModel);
        } catch (SQLException sqle) {
            // On failure the constructor returns early, so the list keeps its default empty model,
            // the filter keeps its default document and nothing is selected. controllaInput then
            // sees index -1, and Ok does nothing.
            sqle.printStackTrace();
            return;
        }

        jTFiltro.setDocument(new TextDataType(50, true));

        jRCodArt.setBackground(Misc.getColoreSfondo());
        jRDescr.setBackground(Misc.getColoreSfondo());

        // Preselecting "Tutte" lets Ok run without the user picking a category.
        jLEleCateg.setSelectedIndex(0);
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLTitolo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTFiltro = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLEleCateg = new javax.swing.JList();
        jRCodArt = new javax.swing.JRadioButton();
        jRDescr = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Lista inventario");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setMinimumSize(new java.awt.Dimension(283, 40));
        jPanel1.setPreferredSize(new java.awt.Dimension(283, 40));
        jPanel1.setLayout(new java.awt.GridLayout(1, 0));

        jLTitolo.setFont(new java.awt.Font("Dialog", 1, 18));
        jLTitolo.setForeground(new java.awt.Color(255, 51, 51));
        jLTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLTitolo.setText("Inventario");
        jPanel1.add(jLTitolo);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel3.setBackground(Misc.getColoreSfondo());
        // The panel has no layout manager, so every child is placed by its own setBounds call and
        // must be moved by hand when the dialog changes.
        jPanel3.setLayout(null);

        jLabel1.setText("Filtra descrizione:");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(20, 10, 110, 20);

        jPanel3.add(jTFiltro);
        jTFiltro.setBounds(140, 10, 210, 20);

        jLabel2.setText("Categoria");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(20, 110, 70, 20);

        jLEleCateg.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED, null, null, null, new java.awt.Color(153, 153, 153)));
        jLEleCateg.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jLEleCateg.setMaximumSize(new java.awt.Dimension(500, 500));
        jLEleCateg.setMinimumSize(new java.awt.Dimension(30, 30));
        jLEleCateg.setPreferredSize(new java.awt.Dimension(30, 30));
        jPanel3.add(jLEleCateg);
        jLEleCateg.setBounds(90, 110, 260, 210);

        buttonGroup1.add(jRCodArt);
        // jRCodArt starts selected and both buttons share buttonGroup1, so exactly one ordering is
        // always chosen.
        jRCodArt.setSelected(true);
        jRCodArt.setText("Cod. Articolo");
        jPanel3.add(jRCodArt);
        jRCodArt.setBounds(140, 50, 100, 23);

        buttonGroup1.add(jRDescr);
        jRDescr.setText("Descrizione");
        jPanel3.add(jRDescr);
        jRDescr.setBounds(250, 50, 100, 23);

        jLabel3.setText("Ordina per:");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(20, 50, 80, 20);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setBackground(Misc.getColoreSfondo());
        jPanel2.setMinimumSize(new java.awt.Dimension(110, 40));
        jPanel2.setPreferredSize(new java.awt.Dimension(110, 40));
        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        jBOk.setBackground(Misc.getColorePulsanti());
        jBOk.setMnemonic('O');
        jBOk.setText("Ok");
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });

        jPanel2.add(jBOk);

        jBEsci.setBackground(Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Esci senza effettuare nessuna selezione");
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 413×449 dialog on the screen using integer division. On a 1920×1080 screen,
        // x = (1920-413)/2 = 753 and y = (1080-449)/2 = 315.
        setBounds((screenSize.width - 413) / 2, (screenSize.height - 449) / 2, 413, 449);
    }//GEN-END:initComponents

    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed

        // Nothing is generated and the dialog stays open when no category is selected.
        if (!controllaInput()) {
            return;
        }

        // Wrapping the trimmed text in % gives a substring match. For example, " vite " becomes
        // "%vite%", and an empty field becomes "%%", which matches every description.
        String filtro = "%" + jTFiltro.getText().trim() + "%";
        String categorie;

        //Se l'elemento selezionato e' Tutte, setto categorie=%, in modo da matchare tutte le categorie
        if (jLEleCateg.getSelectedIndex() != 0) {
            // The selected list index is turned back into a category code through icateg. For
            // example, if the second database row has code 5, index 2 gives "5", which LIKE matches
            // only as that exact code.
            categorie = String.valueOf(icateg.get(jLEleCateg.getSelectedIndex()));
        } else {
            categorie = "%%";
        }

        // Salvo filtro e codice categoria per la query utilizzata dal template
        GestoreVariabiliTemplate.creaVariabile("filtro", filtro);
        GestoreVariabiliTemplate.creaVariabile("codice", categorie);
        // Because of the button group, the else branch means description order. ordid and ordescr
        // are always set as opposite "1"/"0" flags.
        if (jRCodArt.isSelected()) {
            // Ordina per codice
            GestoreVariabiliTemplate.creaVariabile("ordid", "1");
            GestoreVariabiliTemplate.creaVariabile("ordescr", "0");
        } else {
            // Ordina per descrizione
            GestoreVariabiliTemplate.creaVariabile("ordid", "0");
            GestoreVariabiliTemplate.creaVariabile("ordescr", "1");
        }

        // The same path is the target of the template substitution and is then passed to the print
        // event, so both steps work on one file.
        String outputFile = Misc.getOutputPathDocumento("inventario", null);

        // The variables must already be set here, so this call stays after every creaVariabile
        // call.
        new SostituisciTag(Misc.templatePath + Misc.templateStampaInventario, outputFile);
        new GeneraEventoStampa(outputFile, 1, Misc.tipoStampaInventario);

        // Closing happens only after the print event has been created, so the dialog is gone once
        // the request has been made.
        exit();
    }//GEN-LAST:event_jBOkActionPerformed

    /**
     * The only check is that the single-selection list has a selected item; the text filter may be
     * empty.
     */
    private boolean controllaInput() {
        // Controllo se nelle liste sia selezionato qualcosa
        if (jLEleCateg.getSelectedIndex() == -1) {
            return false;
        }

        return true;
    }

    public boolean ok() {
        return ok;
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBEsciActionPerformed
        exit();
    }//GEN-LAST:event_jBEsciActionPerformed

    /**
     * Ok, Esci and the window close button all end here, so each path both hides the dialog and
     * releases its resources.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        exit();
    }//GEN-LAST:event_closeDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBOk;
    private javax.swing.JList jLEleCateg;
    private javax.swing.JLabel jLTitolo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButton jRCodArt;
    private javax.swing.JRadioButton jRDescr;
    private javax.swing.JTextField jTFiltro;
    // End of variables declaration//GEN-END:variables
}
