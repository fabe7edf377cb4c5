package briveria.updater;

import java.io.FileOutputStream;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import briveria.misc.Misc;
import briveria.rmiStuff.FileTranfServer;

/**
 * Questa classe contiene i metodi per il download degli aggiornamenti.<br>
 * 
 */
public class updateChecker {
    
    public static final String updateServer="updates.example";
    public static final String pathSalvaUpd = "/evoluzione/update/";
    public static final String updinfofilename = "upinfos.zip";
    public static final String updfilename = "update.zip";

    /* oggetto che rappresenta l'interfaccia remota */
    FileTranfServer stub;

    /**
     * costruttore, esegue tutte le operazioni RMI utili per ottenere lo stub
     * dell'oggetto remoto.
     * 
     * @throws RemoteException in caso di errori di connessione
     * @throws NotBoundException se l'oggetto remoto non e registrato
     */
    public updateChecker () throws RemoteException, NotBoundException {
        /* Attiva il security manager del client (necessario per l'RMI) */
        if (System.getSecurityManager() == null) {
            
            System.setSecurityManager(new RMISecurityManager());
        }

        Registry registry = LocateRegistry.getRegistry(updateChecker.updateServer, 42333);
        this.stub = (FileTranfServer) registry.lookup("EvoUpdater");
                
    }

    /**
     * Metodo che controlla le versioni del programma attualmente installato con
     * quella principale. La variabile {@code Misc.anaCodice} DEVE essere valorizzata <br>
     * 
     * @return l'esito del controllo remoto; false in caso di errore.
     */
    public boolean checkRemoteVersion () {
        boolean esito;
        try {

            esito = stub.versionCheck(Misc.anaCodice, Misc.buildPrg);
        } catch (RemoteException rmiex) {
            /* errore di rete o remoto */
            rmiex.printStackTrace();
            esito = false;
        }
        return esito;
    }

    /**
     * Metodo che scarica le informazioni sull'ultimo aggiornamento disponibile dall' archivio remoto.<br>
     * Il file remoto è in formato binario, quindi viene scritto localmente in un file con estensione .zip
     * @return Ritorna il percorso del file scaricato. null in caso di errore.
     */
    public String getRemoteUpdFileInfo () {
        try {
            byte[] fileinfo = stub.getUpdateInfo(Misc.anaCodice);
            try (FileOutputStream output = new FileOutputStream(updateChecker.pathSalvaUpd + updateChecker.updinfofilename)) {
                output.write(fileinfo);
                output.flush();
            }
            return updateChecker.pathSalvaUpd + updateChecker.updinfofilename;
        } catch (Exception e) {
            
            e.printStackTrace();
        }

        return null;
    }
    public void getRemoteUpdFile () {
        try {
            byte[] fileinfo = stub.getUpdate(Misc.anaCodice);
            try (FileOutputStream output = new FileOutputStream(updateChecker.pathSalvaUpd+updateChecker.updfilename)) {
                output.write(fileinfo);
                output.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
