/*
 * Publishes an article: run reads its property list, gathers up to three existing image paths from
 * indices 18 to 20, and hands them to TaskFtp, a SwingWorker that uploads each image and its
 * "mini-" thumbnail over FTP. run polls until the worker finishes, then checks the shared successo
 * flag; if it is still true and images were found, it calls Misc.setProduct with code 1 for an
 * article not yet online or 2 for one already online. A reply whose success value is "1" sets the
 * online and synchronized flags. idArticolo and successo are outer fields read and written by both
 * run and the worker.
 */
package briveria.web;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FileTransferClient;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import briveria.ftp.ftpAquest;
import briveria.misc.Misc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zendelia.ArrayOfString;
import zendelia.SetProductResponse;

public class setArticoloOnline implements Runnable {

    String idArticolo;
    /**
     * Set true by run, reset to false by the worker's background thread and set again from tuttOK,
     * then read by run after polling.
     */
    boolean successo = false;

        /**
         * setToUpload must be called before execute, because doInBackground iterates over
         * toUpload.
         */
        class TaskFtp extends SwingWorker<Boolean, Void> {

        FileTransferClient ftp = null;
        /**
         * Starts true and turns false once any image or thumbnail is not found on the server; it
         * is never reset, so each instance serves one run.
         */
        private boolean tuttOK = true;
        String codmerc;
        private ArrayOfString toUpload;

        /*
         * Main task. Executed in background thread.
         */
        @Override
        public Boolean doInBackground() {
            // Forces failure by default, so successo only becomes true after the loop has checked
            // every pair.
            successo = false;

            try {
                // Instantiate FTP client
                ftp = new FileTransferClient();
                // Set parameters
                ftp.setRemoteHost(ftpAquest.host);
                ftp.setUserName(ftpAquest.username);
                ftp.setPassword(ftpAquest.password);

                ftp.getAdvancedSettings().setTransferBufferSize(500);
                ftp.getAdvancedSettings().setTransferNotifyInterval(1000);
                // Passive mode makes the client open the data connections.
                ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);

                ftp.connect();

                // connesso al server
                if (ftp.isConnected()) {

                    Misc.logga("##### ftp ( " + ftp.getRemoteHost() + " ) CONNESSO per articolo: " + idArticolo);
                    for (int i = 0; i < toUpload.getString().size(); i++) {

                        // immagine e relativa miniatura da caricare
                        File f = new File(toUpload.getString().get(i));
                        // The thumbnail must sit beside the image with a "mini-" prefix, e.g.
                        // /img/a.jpg gives /img/mini-a.jpg. Remote names get the anaCodice prefix,
                        // so code 12 yields "12_a.jpg" and "mini-12_a.jpg".
                        String mini = f.getParent() + File.separator + "mini-" + f.getName();
                        File minif = new File(mini);

                        Misc.logga("##### Start upload immagine: " + f.getName());
                        ftp.uploadFile(f.getAbsolutePath(), Misc.anaCodice + "_" + f.getName());
                        ftp.uploadFile(minif.getAbsolutePath(), "mini-" + Misc.anaCodice + "_" + f.getName());

                        // verificare se entrambi i file sono presenti sul server
                        if (ftp.exists(Misc.anaCodice + "_" + f.getName()) && ftp.exists("mini-" + Misc.anaCodice + "_" + f.getName())) {
                            Misc.logga("##### upload immagine: " + f.getName() + " ...OK!!!!");
                        } else {
                            // A failed pair does not stop the loop; the remaining images are still
                            // uploaded.
                            tuttOK = false;
                        }
                    }

                    // successo is written only here, after all uploads, so run sees the combined
                    // outcome.
                    successo = tuttOK;

                    ftp.disconnect();
                    Misc.logga("##### ftp ( " + ftp.getRemoteHost() + " ) DISCONNESSO per articolo: " + idArticolo);

                } else {
                    // non connesso al server
                    Misc.logga("##### ftp ( " + ftp.getRemoteHost() + " ) NON CONNESSO per articolo: " + idArticolo);
                    successo = false;
                    // The returned Boolean only reaches the log in done; run decides using
                    // successo.
                    return false;

                }

            } catch (FTPException ex) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                successo = false;
                return false;
            } catch (IOException ioe){
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ioe);
                successo = false;
                return false;
            } finally {
                // dopo un errore la connessione e' ancora aperta
                try {
                    // Runs on every path, including after the normal disconnect above, so
                    // isConnected guards against disconnecting twice.
                    if (ftp.isConnected())
                        ftp.disconnect();
                } catch (FTPException | IOException ex) {
                    Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // This is reached even when tuttOK is false; the real outcome travels through
            // successo.
            return true;
        }

        public void setToUpload(ArrayOfString toUp) {
            this.toUpload = toUp;
        }

        public void setIdArticolo(String id) {
            idArticolo = id;
        }

        /*
         * Executed in event dispatching thread
         */
        @Override
        public void done() {
            try {
                // get() does not block here because the task has finished; an exception thrown in
                // doInBackground surfaces as ExecutionException.
                Misc.logga("##### done per articolo: " + idArticolo + " get: " + get());
            } catch (InterruptedException ex) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public setArticoloOnline(String idArticolo) {
        this.idArticolo = idArticolo;
    }

    @Override
    public void run() {

        // Starting true lets an article with no images reach the "no photos" branch instead of the
        // upload-failure branch.
        successo = true;

        // The property list is read by position: index 2 is trimmed, parsed and passed through
        // mappaCategorie, index 10 becomes a BigDecimal, index 14 is an optional text, and 18 to
        // 20 are image paths.
        ArrayList<Object> v = Misc.getProprietaArticolo(Long.valueOf(idArticolo), Misc.getDataCreazioneArticolo(idArticolo));

        Misc.logga("##### Inzio aggiornamento articolo: " + idArticolo + " img: " + v.get(18).equals("") + " " + v.get(19).equals("") + " " + v.get(20).equals(""));

        // recuperare le immagini da uploadare
        ArrayOfString toUpload = new ArrayOfString();
        // An empty string means no image; a non-empty path is added only if the file exists
        // locally, so missing files are dropped silently.
        if (!v.get(18).equals("")) {
            File test = new File(v.get(18).toString());
            if (test.exists()) {
                toUpload.getString().add(v.get(18).toString());
            }
        }
        if (!v.get(19).equals("")) {
            File test = new File(v.get(19).toString());
            if (test.exists()) {
                toUpload.getString().add(v.get(19).toString());
            }
        }
        if (!v.get(20).equals("")) {
            File test = new File(v.get(20).toString());
            if (test.exists()) {
                toUpload.getString().add(v.get(20).toString());
            }
        }

        // se ci sono foto per questo articolo upload sul server ftp
        if (toUpload.getString().size() > 0) {
            TaskFtp up = new TaskFtp();
            up.setToUpload(toUpload);
            up.setIdArticolo(idArticolo);
            up.execute();

            // Blocks this thread, checking once per second until the worker is done; an
            // interruption is logged and polling continues.
            while(!up.isDone()){
                try {
                    Thread.sleep(1000);
                    Misc.logga("<<<<< DORMITO "+idArticolo+" >>>>>");
                } catch (InterruptedException ex) {
                    Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }


        Misc.logga("####### variabile successo: " + successo + " per idAricolo: " + idArticolo);
        if (successo) {

            if (toUpload.getString().size() > 0) {
                ArrayOfString tmp = new ArrayOfString();
                if (toUpload.getString().size() > 0) {
                    for (int i = 0; i < toUpload.getString().size(); i++) {
                        // Builds the server-side names with the same anaCodice prefix used for
                        // upload; thumbnails are not listed, and files that vanished since upload
                        // are left out.
                        File f = new File(toUpload.getString().get(i));
                        if (f.exists()) {
                            tmp.getString().add(Misc.anaCodice + "_" + f.getName());
                        }
                    }
                }
                String descrE = null;
                // An empty index 14 is sent as null rather than as an empty string.
                if (!v.get(14).equals("")) {
                    descrE = v.get(14).toString();
                }
                SetProductResponse.SetProductResult pres;
                // Code 1 is used when the article is not yet online and code 2 when it already is;
                // removeArticoloOnline sends 0.
                if (!Misc.isOnline(idArticolo)) {
                    Misc.logga("##### Chiamata al server : " + Misc.anaCodice + " " + 1 + " " + " tmp " + 1 + " " + idArticolo + " " + v.get(5).toString() + " " + descrE + " " + v.get(15).toString() + " " + v.get(16).toString() + " " + v.get(17).toString() + " " + new BigDecimal(v.get(10).toString()) + " " + Misc.anaEMail + " " + "null");

                    pres = Misc.setProduct(Misc.anaCodice, 1, tmp, Misc.mappaCategorie(Integer.valueOf(v.get(2).toString().trim())), idArticolo, v.get(5).toString(), descrE, v.get(15).toString(), v.get(16).toString(), v.get(17).toString(), new BigDecimal(v.get(10).toString()), Misc.anaEMail, null);
                } else {
                    Misc.logga("##### Chiamata al server : " + Misc.anaCodice + " " + 2 + " " + " tmp " + 1 + " " + idArticolo + " " + v.get(5).toString() + " " + descrE + " " + v.get(15).toString() + " " + v.get(16).toString() + " " + v.get(17).toString() + " " + new BigDecimal(v.get(10).toString()) + " " + Misc.anaEMail + " " + "null");
                    pres = Misc.setProduct(Misc.anaCodice, 2, tmp, Misc.mappaCategorie(Integer.valueOf(v.get(2).toString().trim())), idArticolo, v.get(5).toString(), descrE, v.get(15).toString(), v.get(16).toString(), v.get(17).toString(), new BigDecimal(v.get(10).toString()), Misc.anaEMail, null);
                }
                // A null result is only logged, and the article's flags stay unchanged.
                if (pres != null) {
                    Misc.logga("##### risposta: " + pres.getContent().toString());
                    String[] risposta = valutaRisposta((Node) pres.getContent().get(0));

                    Misc.logga("##### Risposta dal server: " + risposta[0] + " " + risposta[1]);

                    if ("1".equals(risposta[0])) {
                        // Short-circuit: if setOnline fails, setSincronizzato is not called and
                        // the error message is logged.
                        if (Misc.setOnline(idArticolo, true) && Misc.setSincronizzato(idArticolo, true)) {
                            Misc.logga("##### Articolo " + idArticolo + " inserito");
                        } else {
                            Misc.logga("##### ERRORE nell'aggiornamento proprieta");
                        }
                    } else {
                        Misc.logga("##### ERRORE: " + risposta[1] + " " + idArticolo);
                    }


                } else {
                    Misc.logga("##### Risposta NULL");
                }
            } else {
                // Reached when no image path survived the existence checks.
                Misc.logga("#### Saltato articolo: " + idArticolo + " per mancanza di foto!!");
            }
        } else {
            // Reached when the worker left successo false, whether from a failed connection, an
            // exception or a missing file on the server.
            Misc.logga("##### Saltato articolo: " + idArticolo + " per mancato upload immagini");

        }

    }

    /**
     * Legge dalla risposta del server l'esito (indice 0) e l'eventuale errore (indice 1).
     */
    public static String[] valutaRisposta(Node nodo) {

        // The error text is taken only after a success value of "0" has appeared among earlier
        // siblings: success 0 then error x gives {"0","x"}, while error first leaves index 1 null.
        NodeList properties = nodo.getChildNodes();
        String risposta[] = new String[2];

        for (int j = 0; j < properties.getLength(); j++) {

            Node property = properties.item(j);

            String name = property.getNodeName();

            if (name.equalsIgnoreCase("success") && property.hasChildNodes()) {
                risposta[0] = property.getFirstChild().getNodeValue();
            }

            if (name.equalsIgnoreCase("error") && "0".equals(risposta[0]) && property.hasChildNodes()) {
                risposta[1] = property.getFirstChild().getNodeValue();
            }
        }

        return risposta;
    }

}
