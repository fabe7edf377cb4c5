/*
 * The application's main window: a fixed-size frame with five stacked buttons for client
 * management, printing, online synchronisation, change of user and exit. Opening client management
 * or printing pushes this frame on GuiMenager's stack and hides it, so the sub-window's exit can
 * bring it back. Registering itself in GuiMenager.menu lets a later login reshow this same frame
 * instead of building a new one. Exiting disconnects from the database, closes the log and ends
 * the JVM.
 */
package briveria.gui;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import briveria.misc.Misc;
import briveria.web.sincronizzaOnline;

/** Menu principale del programma. */
public class MenuPrincipale extends javax.swing.JFrame {

    /**
     * Created on first use and reused on later visits.
     */
    private GuiGestioneCliente ggc;

    public MenuPrincipale() {
        initComponents();
        // Set before the frame is shown so GuiMenager.showLogin finds it and reshows it after a
        // change of user.
        GuiMenager.menu = this;
        setVisible(true);
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jLNomeOp = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jBClienti = new javax.swing.JButton();
        jBStampe = new javax.swing.JButton();
        jBSincronizza = new javax.swing.JButton();
        jBLogout = new javax.swing.JButton();
        jBEsci = new javax.swing.JButton();

        setTitle("Menu principale");
        setResizable(false);
        // The window's close button goes through the same exit path as Esci.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                jBEsciActionPerformed(null);
            }
        });
        getContentPane().setLayout(null);
        getContentPane().setBackground(Misc.getColoreSfondo());

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
        jLabel1.setForeground(new java.awt.Color(255, 0, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Menu principale");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(0, 5, 240, 35);

        jLNomeOp.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jLNomeOp);
        jLNomeOp.setBounds(0, 40, 240, 20);

        jPanel1.setBackground(Misc.getColoreSfondo());
        // Five rows for the five buttons, each getting an equal share of the panel's 230 pixels
        // with 4-pixel gaps.
        jPanel1.setLayout(new java.awt.GridLayout(5, 1, 0, 4));
        aggiungiPulsante(jBClienti, "Gestione clienti", 'G', new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBClientiActionPerformed(evt);
            }
        });
        aggiungiPulsante(jBStampe, "Stampe", 'S', new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBStampeActionPerformed(evt);
            }
        });
        aggiungiPulsante(jBSincronizza, "Sincronizza online", 'O', new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Synchronisation runs on a new thread so the menu stays responsive; each click
                // starts another thread.
                new Thread(new sincronizzaOnline()).start();
            }
        });
        aggiungiPulsante(jBLogout, "Cambio utente", 'C', new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // showLogin clears the window stack, hides every visible window including this
                // one, and reshows this frame only after a successful login.
                GuiMenager.showLogin();
            }
        });
        aggiungiPulsante(jBEsci, "Esci", 'E', new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBEsciActionPerformed(evt);
            }
        });
        getContentPane().add(jPanel1);
        jPanel1.setBounds(20, 65, 200, 230);

        setSize(250, 340);
    }

    private void aggiungiPulsante(javax.swing.JButton b, String testo, char tasto, java.awt.event.ActionListener azione) {
        b.setBackground(Misc.getColorePulsanti());
        b.setMnemonic(tasto);
        b.setText(testo);
        b.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        b.addActionListener(azione);
        jPanel1.add(b);
    }

    /**
     * Overridden so every showing, including the first one in the constructor, refreshes the
     * operator label; this matters after a change of user.
     */
    public void setVisible(boolean b) {
        jLNomeOp.setText("Operatore: " + Misc.getNomeUtenteAttivo());
        super.setVisible(b);
    }

    private void jBClientiActionPerformed(java.awt.event.ActionEvent evt) {
        if (ggc == null) {
            ggc = new GuiGestioneCliente();
        }
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        // setUtenteAttivo is called on every opening, not only when the window is first created.
        ggc.setUtenteAttivo();
        ggc.setVisible(true);
    }

    private void jBStampeActionPerformed(java.awt.event.ActionEvent evt) {
        GuiMenager.memorizzaFinestra(this);
        setVisible(false);
        // A new printing menu is built on each click, unlike the client window, which is reused.
        new GuiMenuStampe().setVisible(true);
    }

    private void jBEsciActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // A failure to disconnect is only logged; the log is still closed and the program
            // still exits.
            Misc.disconnettiPG();
        } catch (ClassNotFoundException | SQLException ex) {
            Logger.getLogger(MenuPrincipale.class.getName()).log(Level.SEVERE, null, ex);
        }
        Misc.chiudiLog();
        System.exit(0);
    }

    // Variables declaration
    private javax.swing.JButton jBClienti;
    private javax.swing.JButton jBEsci;
    private javax.swing.JButton jBLogout;
    private javax.swing.JButton jBSincronizza;
    private javax.swing.JButton jBStampe;
    private javax.swing.JLabel jLNomeOp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration
}
