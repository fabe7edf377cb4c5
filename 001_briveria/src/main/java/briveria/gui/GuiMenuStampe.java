/*
 * Shows a fixed-size Swing menu of print functions as ten stacked buttons and dispatches each
 * click. Four buttons open a dialog owned by this frame while the menu stays shown. Two buttons,
 * the ones that open GuiStampaPrescritti or GuiStampaEtichette, first register this frame with
 * GuiMenager and hide it; exit() hides the frame and asks GuiMenager to show the previous window.
 * The mandate and customer-list buttons fill a template into an output path with SostituisciTag
 * and then raise a GeneraEventoStampa for that same path. The setVisible override sets the
 * inventory and prescribed-list buttons from the current user type on every show or hide.
 */
package briveria.gui;

import java.awt.Dimension;

import javax.swing.JOptionPane;

import briveria.datatype.DataTypeDocument;
import briveria.eventi.GeneraEventoStampa;
import briveria.misc.GestoreVariabiliTemplate;
import briveria.misc.Misc;
import briveria.misc.SostituisciTag;

/**
 * Because setVisible is overridden below, every show or hide of this frame, including the one in
 * exit(), passes through the user-type check first.
 */
public class GuiMenuStampe extends javax.swing.JFrame {

    /** Creates new form MenuStampe */
    public GuiMenuStampe() {
        // initComponents must run first, since it creates the jBInvent button that the next line
        // touches.
        initComponents();
        // setVisible re-evaluates this button on each call for user types 1 to 5, so this value
        // only lasts until the first show; for any other user type it is kept.
        jBInvent.setEnabled( true );
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jBREti = new javax.swing.JButton();
        jBInvent = new javax.swing.JButton();
        jBOScaduti = new javax.swing.JButton();
        jBNClienti = new javax.swing.JButton();
        jBCaparre = new javax.swing.JButton();
        jBFatturePrescritte = new javax.swing.JButton();
        jBStampaMandato = new javax.swing.JButton();
        jBLista3000 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Menù Stampe");
        // The size is fixed because every child is placed with absolute bounds, and resizing would
        // not reflow them.
        setResizable(false);
        // Closing the window goes through exitForm to exit(), so it hides the menu and returns to
        // the previous window exactly as the Esci button does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With a null layout, each child shows only where its setBounds call puts it, which is why
        // every add below is followed by setBounds.
        getContentPane().setLayout(null);

        jPanel3.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel3.setPreferredSize(getSize());
        jPanel3.setLayout(null);

        jPanel1.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Stampe");
        jPanel1.add(jLabel1);
        // The header splits the 240-pixel-wide jPanel1: the title takes x 0 to 159 and the icon
        // label starts at x 160 with a width of 79.
        jLabel1.setBounds(0, 0, 160, 50);

        // The icon is loaded from the classpath at this absolute resource path.
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/briveria/image/tessera_piccola.png")));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(160, 0, 79, 48);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(0, 0, 240, 60);

        jPanel2.setBackground(briveria.misc.Misc.getColoreSfondo());
        jPanel2.setPreferredSize(new java.awt.Dimension(440, 240));
        // The grid has 10 rows and as many columns as needed; the ten components added below fill
        // one column, top to bottom, in the order they are added.
        jPanel2.setLayout(new java.awt.GridLayout(10, 0, 0, 2));

        jBREti.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBREti.setMnemonic('R');
        jBREti.setText("Ristampa Etichette");
        jBREti.setToolTipText("Stampa etichette oggetti");
        jBREti.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBREti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBREtiActionPerformed(evt);
            }
        });

        // The order of the add calls fixes the top-to-bottom order of the buttons in the grid.
        jPanel2.add(jBREti);

        jBInvent.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBInvent.setMnemonic('I');
        jBInvent.setText("Inventario");
        jBInvent.setToolTipText("Inventario oggetti in magazzino");
        jBInvent.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBInvent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBInventActionPerformed(evt);
            }
        });

        jPanel2.add(jBInvent);

        jBOScaduti.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBOScaduti.setMnemonic('O');
        jBOScaduti.setText("Oggetti Scaduti");
        jBOScaduti.setToolTipText("Stampa lista oggetti scaduti");
        jBOScaduti.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBOScaduti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOScadutiActionPerformed(evt);
            }
        });

        jPanel2.add(jBOScaduti);

        jBNClienti.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBNClienti.setMnemonic('N');
        jBNClienti.setText("Note Clienti");
        jBNClienti.setToolTipText("Stampa i clienti che hanno note");
        jBNClienti.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBNClienti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBNClientiActionPerformed(evt);
            }
        });

        jPanel2.add(jBNClienti);

        jBCaparre.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBCaparre.setMnemonic('C');
        jBCaparre.setText("Caparre");
        jBCaparre.setToolTipText("Stampa lista caparre attive");
        jBCaparre.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBCaparre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCaparreActionPerformed(evt);
            }
        });

        jPanel2.add(jBCaparre);

        jBFatturePrescritte.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBFatturePrescritte.setText("Elenco Prescritti");
        jBFatturePrescritte.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBFatturePrescritte.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBFatturePrescritteActionPerformed(evt);
            }
        });

        jPanel2.add(jBFatturePrescritte);

        jBStampaMandato.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBStampaMandato.setText("Stampa Mandato Compilabile");
        jBStampaMandato.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBStampaMandato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampaMandatoActionPerformed(evt);
            }
        });

        jPanel2.add(jBStampaMandato);

        jBLista3000.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBLista3000.setText("Lista Clienti senza CF");
        jBLista3000.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBLista3000.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBLista3000ActionPerformed(evt);
            }
        });

        jPanel2.add(jBLista3000);

        // jButton3 has no text and no listener; it fills the ninth grid row, so Esci stays in the
        // tenth.
        jButton3.setBackground(briveria.misc.Misc.getColorePulsanti());
        jButton3.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel2.add(jButton3);

        jBEsci.setBackground(briveria.misc.Misc.getColorePulsanti());
        jBEsci.setMnemonic('E');
        jBEsci.setText("Esci");
        jBEsci.setToolTipText("Chiudi il menu");
        jBEsci.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jBEsci.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });

        jPanel2.add(jBEsci);

        jPanel3.add(jPanel2);
        // At 440 pixels tall, with nine 2-pixel gaps, each of the ten rows gets about (440 - 18) /
        // 10 = 42 pixels.
        jPanel2.setBounds(0, 60, 240, 440);

        getContentPane().add(jPanel3);
        // The content panel is 245 wide inside a 250-wide frame and matches the frame's 526-pixel
        // height set below.
        jPanel3.setBounds(0, 0, 245, 526);

        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // This centres the frame on screen: on a 1920x1080 screen, x = (1920 - 250) / 2 = 835 and
        // y = (1080 - 526) / 2 = 277.
        setBounds((screenSize.width-250)/2, (screenSize.height-526)/2, 250, 526);
    }

    /** Event Handler jBNClientiActionPerformed */
    private void jBNClientiActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the notes-list dialog with this frame as owner; the menu itself is not hidden.
        DialogElencoNote dnote = new DialogElencoNote(this, true);
        dnote.setVisible(true);
    }

    /** Event Handler jBCaparreActionPerformed */
    private void jBCaparreActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the deposits dialog with this frame as owner, and leaves the menu as it is.
        DialogCaparre dcap = new DialogCaparre(this, true);
        dcap.setVisible(true);
    }
    
    /** Event Handler jBFatturePrescritte */
    private void jBFatturePrescritteActionPerformed(java.awt.event.ActionEvent evt) {
        // The frame is registered with GuiMenager before it is hidden. This is the same manager
        // that exit() asks to show the previous window.
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiStampaPrescritti().setVisible(true);
    }
    
    /** Event Handler jBOScadutiActionPerformed */
    private void jBOScadutiActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the expired-items dialog with this frame as owner.
        DialogOggettiScaduti dscad = new DialogOggettiScaduti(this, true);
        dscad.setVisible(true);
    }
    
    /** Event Handler jBInventario */
    private void jBInventActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the inventory dialog; for user types 2 to 5 this handler cannot fire, because
        // setVisible disables the button.
        DialogInventario dinv = new DialogInventario(this, true);
        dinv.setVisible(true);
    }
    
    /** Event Handler jBREtiActionPerformed */
    private void jBREtiActionPerformed(java.awt.event.ActionEvent evt) {
        // This follows the same pattern as the prescribed-list button: register with GuiMenager,
        // hide, then show the label-printing frame.
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        new GuiStampaEtichette().setVisible(true);
    }
    
    /** Event Handler jBEsciActionPerformed */
    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        // The Esci button and the window close event share exit(), so both behave the same.
        exit();
    }
    
    /** Chiude il menu alla chiusura della finestra */
    private void exitForm(java.awt.event.WindowEvent evt) {
        exit();
    }

    private void jBStampaMandatoActionPerformed(java.awt.event.ActionEvent evt) {

        // Only OK proceeds; Cancel, or closing the dialog (which returns CLOSED_OPTION), does
        // nothing.
        if(JOptionPane.showConfirmDialog(this, "Vuoi stampare il mandato di vendita del cliente ?", "CONFERMA STAMPA", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
            String outputFile = Misc.getOutputPathDocumento("mandato", "");
            // The template is filled into outputFile before the print event below is raised on
            // that same path.
            new SostituisciTag( Misc.templatePath+Misc.templateMandatoVenditaCompilabile, outputFile);
            new GeneraEventoStampa(outputFile, 2, Misc.tipoStampaMandatoVendita);
        }
    }

    private void jBLista3000ActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog asks for a reference year; the work below only runs if the user confirmed it.
        DialogSingleEntry dse = new DialogSingleEntry(this, true, "Lista Clienti senza CF", "Inserire l'anno di riferimento (AAAA): ",new DataTypeDocument(), null);
        if( dse.ok() ) {
            String anno = dse.getInput();
            // A year passes when its trimmed length is 4 and it is not after Misc.anno. For
            // example, "2019" passes when the current year is "2020", while "19" fails the length
            // test and shows the error message.
            if(anno.trim().length() == 4 && Integer.parseInt(anno) <= Integer.parseInt(Misc.anno.trim())) {
                // Both template variables are created before SostituisciTag runs on the template:
                // the count comes from Misc.getClientiFattSenzaCF for the year, and the year
                // itself is stored as "anno".
                GestoreVariabiliTemplate.creaVariabile("conteggio", Misc.getClientiFattSenzaCF(anno));
                GestoreVariabiliTemplate.creaVariabile("anno", anno);
                String outputFile = Misc.getOutputPathDocumento("listaCF", "");
                new SostituisciTag( Misc.templatePath+Misc.templateStampaLista3000, outputFile);
                new GeneraEventoStampa(outputFile, 1, Misc.tipoStampaLista3000);
            }
            else {
                // showConfirmDialog with DEFAULT_OPTION works here as a plain error box, and its
                // result is ignored.
                JOptionPane.showConfirmDialog(this, "ATTENZIONE! Formato anno non valido.", "ANNO", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        }             
    }
    
    // Metodo per chiudere il menu
    private void exit() {
        // The frame is hidden first, so that the overridden setVisible runs, and then GuiMenager
        // brings back whichever window it shows as previous.
        setVisible(false);
        GuiMenager.visualizzaFinestraPrecedente();
    }
    
    public void setVisible(boolean flag) {
        // The user type is read fresh on every call, so a change of user takes effect the next
        // time the menu is shown or hidden.
        int tipo_utente = Misc.getTipoUtenteAttuale();
        switch(tipo_utente) {
            case 1:
                jBFatturePrescritte.setEnabled( true );                
                jBInvent.setEnabled( true );
                break;
            // User types 2 to 5 lose both buttons; any type outside 1 to 5 leaves both buttons as
            // they were.
            case 2:
            case 3:
            case 4:
            case 5:
                jBFatturePrescritte.setEnabled( false );
                jBInvent.setEnabled( false );
                break;
        }
        // Button states are set before the frame is actually shown or hidden.
        super.setVisible( flag );
    }
    
    // Variables declaration
    private javax.swing.JButton jBCaparre;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBFatturePrescritte;
    private javax.swing.JButton jBInvent;
    private javax.swing.JButton jBLista3000;
    private javax.swing.JButton jBNClienti;
    private javax.swing.JButton jBOScaduti;
    private javax.swing.JButton jBREti;
    private javax.swing.JButton jBStampaMandato;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration
    
}
