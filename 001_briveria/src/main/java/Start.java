import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import briveria.gui.DialogAggiornamenti;
import briveria.gui.DialogEsecuzioneInCorso;
import briveria.gui.DialogLogin;
import briveria.gui.GuiMenager;
import briveria.gui.GuiStatVal;
import briveria.gui.MenuPrincipale;
import briveria.gui.StartProgress;
import briveria.misc.GestoreStampe;
import briveria.misc.GestoreTag;
import briveria.misc.Misc;
import briveria.updater.evoUpdater;

/**
 * Classe  principale  dell'applicazione,  di qui vengono richiamate
 * le classi per il controllo dei dati ed eseguite operazioni come
 * gli aggiornamenti prima di mostrare il menu principale.
 * 
 */
public class Start {

    //dichiarazione di oggetti che consentono l'interattivita' con l'utente
    static StartProgress w = new StartProgress();
    static DialogEsecuzioneInCorso ela = new DialogEsecuzioneInCorso();
    static DialogLogin dl = new DialogLogin(new java.awt.Frame(), true);

    public Start() {
        //avvio il form di ingresso
        w.run();
        //creo una gestione della stampa generica
        GestoreStampe gs = new GestoreStampe();
        //controllo le stampa installate sul pc
        Misc.stampanti();
        //inizializzo le tabelle statiche del DB
        GestoreTag.inizializzaSelects();
        //inizializzo i dati dei clienti
        GuiMenager.inizializzaDatiClienti();
        //sul server locale valido le email dei clienti e i codici
        if (Misc.tipoInstallazione.equals("server") && Misc.getHostDB().equals("localhost")) {
            Misc.validaEmailClienti();
            Misc.validaCodici();
        }
        //controllo la data e l'ora sul client rispetto al server
        if (!Misc.verificaOraData()) {
            JOptionPane.showConfirmDialog(null, "La data o l'ora su questo terminale differisce da quella sul principale.\n Risolvere il problema per avviare Evoluzione", "ATTENZIONE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            Misc.chiudiLog();
            try {
                Misc.disconnettiPG();
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SQLException es) {
                Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, es);
            }
            System.exit(0);
        }
        //controllo la presenza di errori nello storico del magazzino
        Misc.storicoMagazzino(w);
        //chiudo l'oggetto
        w.stop();
        //controllo se il database e' quello dell'anno corrente    
        if (!Misc.controllaAnno(ela)) {
            try {
                //nel caso non lo sia si accede all'anno corrente
                Runtime.getRuntime().exec("..\\jre6\\bin\\java.exe classloader");
                System.exit(0);
            } catch (IOException ex) {
                Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        //controllo l'invio del riepilogo valori
        Misc.controllaInvioRiepilogo();
        //controllo la presenza del riepilogo di cassa
        if (!Misc.presentiValRit()) {
            GuiStatVal valori = new GuiStatVal();
        }
        //solo sul server locale
        if (Misc.tipoInstallazione.equals("server") && Misc.getHostDB().equals("localhost")) {
            //controllo se il passaggio dei dati da vecchio a nuovo DB e' ok
            Misc.controllaPassaggioDati();
        }
        //richiamo l'oggetto fondamentale della GUI
        MenuPrincipale frame = new MenuPrincipale();
        //lo lancio al centro dello schermo	        
        Dimension framePos = Misc.centraFinestra(frame.getSize());
        //sistemo la mia posizione sullo schermo    	    	
        frame.setLocation((int) framePos.getWidth(), (int) framePos.getHeight());

    }

    public static void main(String[] args) throws java.lang.InterruptedException, ClassNotFoundException {
        //occupo la porta per impedire l'avvio di una seconda istanza
        try {
            Misc.ss = new ServerSocket(44444);
        } catch (Exception e) {
            Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, e);
            System.exit(0);
        }
        try {
            //avvio kunststoff
            UIManager.setLookAndFeel(new KunststoffLookAndFeel());
        } catch (Exception e) {
            Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, e);
        }
        //carico i valori relativi a questa release
        Misc.caricaVersione();
        //controllo se le cartelle cui si fa riferimento siano presenti altrimenti le ricreo
        Misc.controllaDirs();
        try {
            //proviamo a gestire la connessione al pg
            boolean b = Misc.connettiPG(ela);
            if (b) {
                //redirigo l'output 
                Misc.redirigiOutput();
                //controllo il cambio focus
                Misc.keyfoc();
                Misc.fchange();
                //leggo l'anagrafica, se fallisce esco
                if (!(Misc.legggiAna())) {
                    javax.swing.JOptionPane.showConfirmDialog(null, "Errore Anagrafica, Contattare la Sede", "ERRORE", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    System.exit(1);
                }
                //se la variabile della data in cui e' stata effettuato il controllo nel db
                //è diversa dalla data di oggi 
                if (!Misc.lastCheck.equals(Misc.getOggi("yyyy-MM-dd"))) {
                    //provo a gestire l'aggiornamento
                    DialogAggiornamenti da = new DialogAggiornamenti(new java.awt.Frame(), true);
                    //aggiornamento lato server
                    if (Misc.tipoInstallazione.equals("server")) {
                        try {
                            //Controllo la connettivita' Non proseguo senza connessione
                            if (Misc.checkCon()) {
                                //visualizzo la scritta che sta facendo il controllo
                                ela.run();
                                evoUpdater.doUpdate(ela);
                                //chiudo il controllo
                                ela.stop();
                            }
                        } catch (Exception e) {
                            Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, e);
                            Misc.tuttoOK = false;
                        }
                    } else if (Misc.tipoInstallazione.equals("client")) {
                        try {
                            ela.setTitle("Controllo Versione");
                            //visualizzo la scritta che sta facendo il controllo
                            ela.run();
                            //controllo dei client
                            evoUpdater.doUpdateClient(ela);
                            //chiudo il controllo
                            ela.stop();
                        } catch (Exception ioe) {
                            Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, ioe);
                            Misc.tuttoOK = false;
                        }
                    }
                    //se e' tutto ok mostro l'informativa relativa alle
                    //novita' introdotte 
                    if (Misc.tuttoOK) {
                        try {
                            java.net.URL url = (new File("/evoluzione/update/infoversione.rtf")).toURI().toURL();
                            //riempio quindi l'oggetto con i dati forniti
                            da.inserisciDescrizione(url);
                            //aggiorno lo stato del riavvio necessario
                            da.xRiavvio(true);
                            //aggiungo il messaggio di esito
                            da.aggiungiTesto("aggiornamento riuscito correttamente! ");
                            //abilito il pulsante ok
                            da.abilitaOk();
                            //mostro a schermo le modifiche apportate
                            da.setVisible(true);
                        } catch (MalformedURLException urle) {
                            Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, urle);
                        }

                    } else {
                        //se c'e' stato un errore di aggiornamento
                        //chiudo la visualizzazione dell'aggiornamento
                        ela.stop();
                    }
                }
                //lancio lo stato avviato
                w.run();
                //lancio la finestra di login
                dl.setVisible(true);
                //se l'accesso non riesce esco
                if (!dl.ok()) {
                    System.exit(0);
                }
            } else {
                //se l'applicazione non riesce a connettersi esco
                System.exit(0);
            }
        } catch (SQLException sqle) {
            Logger.getLogger(Start.class.getName()).log(Level.SEVERE, null, sqle);
            System.exit(1);
        }
        //lancio le impostazioni per la GUI
        new Start();
    }
}
