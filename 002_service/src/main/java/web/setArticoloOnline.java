/*
 * Publishes one article online. The constructor reads a code and an email from Preferences. call()
 * gathers up to three local images for the article and uploads each one, plus its "mini-" copy,
 * over FTP in a SwingWorker. It polls until the worker is done, then sends the product data
 * through Misc_2.setProduct and parses the XML reply. The worker and call() share successoFTP,
 * which carries the upload outcome back. The result holds two flags: both true when the server
 * accepted the product, false/true when the article has no images, and false/false for a failed
 * upload, a null response or any reply other than "1".
 */
package web;

import Misc.Misc_2;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FileTransferClient;

import entities.ArticoliPresenti;
import entities.ArticoliWeb;

import briveria.ftp.ftpAquest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.swing.SwingWorker;
import javax.transaction.UserTransaction;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zendelia.ArrayOfString;
import zendelia.SetProductResponse;

public class setArticoloOnline implements Callable<Boolean[]>{

    String idArticolo;
    String anaCodice;
    String anaEmail;

    /**
     * Runs the FTP upload for one article on a SwingWorker thread. setToUpload and setIdArticolo
     * must be called before execute().
     */
    class TaskFtp extends SwingWorker<Boolean, Void> {
       
        String codmerc;
        private ArrayOfString toUpload;
        private String idArticolo;
        private boolean tuttOK = true;
        FileTransferClient ftp = null;

        /**
         * The returned Boolean only reaches the log in done(). call() reads successoFTP instead,
         * so a partial upload is reported only through that field.
         */
        @Override
        public Boolean doInBackground() {
            successoFTP=false;
            try {
                this.ftp = new FileTransferClient();
                // set remote host
                ftp.setRemoteHost(ftpAquest.host);

                ftp.setUserName(ftpAquest.username);
                ftp.setPassword(ftpAquest.password);


                ftp.getAdvancedSettings().setTransferBufferSize(500);
                ftp.getAdvancedSettings().setTransferNotifyInterval(1000);

                // In passive mode the client opens the data connections to the server.
                ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);


                // connect
                ftp.connect();

                // This early return still passes through the finally block below.
                if (!ftp.isConnected()) {
                    Misc_2.logga("##### ftp ( " + ftp.getRemoteHost() + " ) NON CONNESSO per articolo: " + idArticolo);
                    successoFTP = false;
                    return false;
                }
                Misc_2.logga("##### ftp ( " + ftp.getRemoteHost() + " ) CONNESSO per articolo: " + idArticolo);

                for (int i = 0; i < toUpload.getString().size(); i++) {
                    File f = new File(toUpload.getString().get(i));
                    // For "/dir/123_1.jpg", mini is "/dir/mini-123_1.jpg", and the remote names
                    // become code_123_1.jpg and mini-code_123_1.jpg, where code is anaCodice.
                    String mini = f.getParent()+File.separator+"mini-"+f.getName();
                    File minif = new File(mini);
                    Misc_2.logga("##### Start upload immagine: "+ f.getName());
                    ftp.uploadFile(f.getAbsolutePath(), anaCodice+"_"+f.getName());
                    ftp.uploadFile(minif.getAbsolutePath(), "mini-"+anaCodice+"_"+f.getName());
                    // Both remote files must be present afterwards. A missing one clears tuttOK
                    // for the whole batch, but the loop still goes on with the other images.
                    if( ftp.exists(anaCodice+"_"+f.getName()) && ftp.exists("mini-"+anaCodice+"_"+f.getName())){
                        Misc_2.logga("##### upload immagine: "+ f.getName()+" ...OK!!!!");
                    } else {
                        tuttOK = false;
                    }
                }

                successoFTP = tuttOK;

                // disconnect
                ftp.disconnect();

                Misc_2.logga("##### ftp ( " + ftp.getRemoteHost() + " ) DISCONNESSO per articolo: " + idArticolo);

            } catch (FTPException ex) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                successoFTP = false;
                return false;
            } catch (IOException ioe) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ioe);
                successoFTP = false;
                return false;
            } finally {
                // dopo un errore la connessione e' ancora aperta
                try {
                    if (ftp.isConnected())
                        ftp.disconnect();
                } catch (FTPException | IOException ex) {
                    Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return true;
        }

        public void setToUpload(ArrayOfString toUp) {
            this.toUpload = toUp;
        }

        public void setIdArticolo(String id) {
            this.idArticolo = id;
        }

         /**
          * get() returns the value from doInBackground, or throws if the worker failed or was
          * interrupted. It is only logged here.
          */
         @Override
        public void done() {
            try {
                Misc_2.logga("##### done per articolo: "+idArticolo+" get: "+get());
            } catch (InterruptedException ex) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    };


    /**
     * Written by the worker thread and read by call() once the worker reports done.
     */
    boolean successoFTP=false;

    @PersistenceContext( unitName="WebMercPU", name="persistence/em")
    private EntityManager em;
    @Resource
    private UserTransaction utx;

    /**
     * The entity manager is taken from Misc_2.getEM(), replacing the injected one. getSingleResult
     * throws if a preference row is missing or appears more than once, so construction fails in
     * that case.
     */
    public setArticoloOnline(String idArticolo) {

        this.idArticolo = idArticolo;
        em = Misc_2.getEM();

        Query q1 = em.createQuery("SELECT p.valore FROM Preferences p WHERE p.nome ='briveriaCodice'");
        anaCodice = (String) q1.getSingleResult();

        Query q2 = em.createQuery("SELECT p.valore FROM Preferences p WHERE p.nome ='briveriaEmail'");
        anaEmail = (String) q2.getSingleResult();
    
    }
   
    @Override
    public Boolean[] call(){
        Boolean[] risultato = new Boolean[2];
        // Set true so that an article with no images keeps the flag true and reaches the "no
        // photos" branch, not the upload-failure one.
        successoFTP=true;
        
        ArrayOfString toUpload = new ArrayOfString();
      

        // Both entities are looked up with the same numeric id. Long.valueOf throws
        // NumberFormatException for a non-numeric idArticolo.
        ArticoliWeb aw = em.find(ArticoliWeb.class, Long.valueOf(idArticolo));
        ArticoliPresenti ap = em.find(ArticoliPresenti.class, Long.valueOf(idArticolo));
        Misc_2.logga("##### Inzio aggiornamento articolo: "+idArticolo+" img:  "+aw.getPic1()+" "+aw.getPic2()+" "+aw.getPic3());
        // Each picture flag adds its path only if the file exists on disk, so the list holds 0 to
        // 3 entries in the order 1, 2, 3.
        if(aw.getPic1()){
            File f = new File("/Evoluzione/mercatino/mercatino/web/immagini/"+idArticolo+"_1.jpg");
            if(f.exists())
             toUpload.getString().add(f.getPath());
        }
        if(aw.getPic2()){
            File f = new File("/Evoluzione/mercatino/mercatino/web/immagini/"+idArticolo+"_2.jpg");
            if(f.exists())
            toUpload.getString().add(f.getPath());
        }
        if(aw.getPic3()){
            File f = new File("/Evoluzione/mercatino/mercatino/web/immagini/"+idArticolo+"_3.jpg");
            if(f.exists())
            toUpload.getString().add(f.getPath());
        }
        Misc_2.logga("##### Numero di immagini da caricare: "+toUpload.getString().size());
        // The worker is only started when at least one image was found.
        if(toUpload.getString().size()>0){

            TaskFtp up = new TaskFtp();
            up.setToUpload(toUpload);
            up.setIdArticolo(idArticolo);
            up.execute();

            // wait for the upload worker to finish
            while (!up.isDone()) {
                try {
                    Thread.sleep(500);
                    Misc_2.logga("<<<< DORMITO "+idArticolo+" >>>>");
                } catch (InterruptedException ex) {
                    // cancel(true) makes isDone() true, so the loop exits on its next check.
                    // Restoring the interrupt flag lets the caller see the interruption.
                    Logger.getLogger(setArticoloOnline.class.getName()).log(Level.SEVERE, null, ex);
                    // fermato: l'upload si annulla e l'articolo non si manda
                    up.cancel(true);
                    successoFTP = false;
                    Thread.currentThread().interrupt();
                }
            }
        }
       
        Misc_2.logga("####### variabile successo: "+successoFTP+" per idAricolo: "+idArticolo);
        String[] risposta;       
        if(successoFTP){

            if(toUpload.getString().size()>0){
                // Holds the remote names (code_ prefix plus the file name), but only for files
                // that still exist locally.
                ArrayOfString tmp = new ArrayOfString();
                if(toUpload.getString().size()>0){
                    for(int i = 0; i < toUpload.getString().size(); i++){
                        File f = new File(toUpload.getString().get(i));
                        if(f.exists())
                            tmp.getString().add(anaCodice+"_"+f.getName());
                    }
                }
            
                
                // An empty description is sent as null rather than as an empty string.
                String descrE = null;
                if(!aw.getDescrizione().equals(""))
                    descrE= aw.getDescrizione();
                SetProductResponse.SetProductResult pres = null;
                // The second argument is 1 when the article is not yet marked online and 2 when it
                // already is. The other arguments are the same in both calls.
                if(!aw.getOnline()){
                    Misc_2.logga("#### Chiamata al server : "+anaCodice+" "+1+" "+" tmp "+Misc_2.mappaCategorie(Integer.valueOf(ap.getCodiceSubCategoria().getCodiceSubCategoria()))+" "+idArticolo+" "+ap.getDescrizione()+" "+descrE+" "+aw.getAltezza().toString()+" "+aw.getLarghezza().toString()+" "+aw.getProfondita().toString()+" "+Misc_2.getPrezzoAttuale(Long.valueOf(idArticolo), em)+" "+anaEmail+" "+"null");
                    pres = Misc_2.setProduct(anaCodice, 1, tmp, Misc_2.mappaCategorie(Integer.valueOf(ap.getCodiceSubCategoria().getCodiceSubCategoria())), idArticolo, ap.getDescrizione(), descrE, aw.getAltezza().toString(), aw.getLarghezza().toString(), aw.getProfondita().toString(), Misc_2.getPrezzoAttuale(Long.valueOf(idArticolo),em), anaEmail, null);
                }else{
                    Misc_2.logga("#### Chiamata al server : "+anaCodice+" "+2+" "+" tmp "+Misc_2.mappaCategorie(Integer.valueOf(ap.getCodiceSubCategoria().getCodiceSubCategoria()))+" "+idArticolo+" "+ap.getDescrizione()+" "+descrE+" "+aw.getAltezza().toString()+" "+aw.getLarghezza().toString()+" "+aw.getProfondita().toString()+" "+Misc_2.getPrezzoAttuale(Long.valueOf(idArticolo), em)+" "+anaEmail+" "+"null");
                    pres = Misc_2.setProduct(anaCodice, 2, tmp, Misc_2.mappaCategorie(Integer.valueOf(ap.getCodiceSubCategoria().getCodiceSubCategoria())), idArticolo, ap.getDescrizione(), descrE, aw.getAltezza().toString(), aw.getLarghezza().toString(), aw.getProfondita().toString(), Misc_2.getPrezzoAttuale(Long.valueOf(idArticolo), em), anaEmail, null);
                }
                
                if(pres != null) {
                    // The first item of the response content is read as a DOM node holding the
                    // success and error children.
                    risposta = valutaRisposta((Node) pres.getContent().get(0));
                    Misc_2.logga("#### Risposta dal server: "+risposta[0]+" "+risposta[1]);
                } else {
                   Misc_2.logga("##### ERRORE nel recupero della risposta o risposta nulla articolo: "+idArticolo);
                   risultato[0] = false;
                   risultato[1] = false;
                   return  risultato;
                }

                // Only a success text of exactly "1" counts as accepted. A missing or different
                // value goes to the error branch.
                if ("1".equals(risposta[0])) {
                    risultato[0] = true;
                    risultato[1] = true;
                    return  risultato;
                } else {
                    Misc_2.logga("#### ERRORE: "+risposta[1]+" "+idArticolo);
                    risultato[0] = false;
                    risultato[1] = false;
                    return risultato;
                }
               
            }
            else
            {
                Misc_2.logga("#### Saltato articolo: "+idArticolo+" per mancanza di foto!!");
                risultato[0] = false;
                risultato[1] = true;
                return risultato;
            }

        }
         else {
             Misc_2.logga("##### Saltato articolo: "+idArticolo+" per mancato upload immagini");
                risultato[0] = false;
                risultato[1] = false;
                return risultato;
        }

    }

    /**
     * Scans the node's children by name, ignoring case. Slot 0 gets the text of "success", and
     * slot 1 gets the text of "error", but only when slot 0 already holds "0". For example,
     * success=0 followed by error=msg gives ["0","msg"]. If error comes before success, or success
     * is "1", slot 1 stays null. Slots whose element is missing or empty stay null.
     */
    public static String[] valutaRisposta(Node nodo){
        NodeList properties = nodo.getChildNodes();
        String[] risposta = new String[2];
        for (int j = 0; j < properties.getLength(); j++) {

              Node property = properties.item(j);
              String name = property.getNodeName();

              if (name.equalsIgnoreCase("success")) {
                  if(property.hasChildNodes()){
                      risposta[0] = property.getFirstChild().getNodeValue();
                  }
              }
              if (name.equalsIgnoreCase("error")) {
                  if("0".equals(risposta[0])){
                      if(property.hasChildNodes()){
                          risposta[1] = property.getFirstChild().getNodeValue();
                      }
                  }

              }
              
              
          }
       return risposta;
    }

}
