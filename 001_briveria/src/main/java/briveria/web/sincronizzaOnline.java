package briveria.web;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FileTransferClient;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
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

/**
 * Classe che si occupa di sincronizzare sul server gli articoli salvati in banca dati
 * 
 */
public class sincronizzaOnline implements Runnable {

    boolean successo = false;


    @Override
    public void run(){

	// fase1 - cerco gli articoli da cancellare o nascondere
	List<String> toSync = Misc.oggettiDaAggiornare();
	if ((toSync != null) && (toSync.size() > 0)){

	    Misc.logga("##### [FASE 1 RIMOZIONE] numero articoli da analizzare: "+toSync.size());
	    Misc.logga("##### codici: "+ toSync.toString());

	    for(int i=0; i<toSync.size();i++){

		String idArticolo = toSync.get(i);

		// se il dpp minimo e' maggiore di zero vuol dire che e' vincolato su altri pdv od in qualche documento - salto l'articolo
		if (Misc.getEsistenzaArticolo(idArticolo) <= 0 ){

		    try{
			// se l'articolo e' on-line lo cancello dal sito
			if (Misc.isOnline(idArticolo)){

			    Misc.logga("##### Tentativo di cancellazione: "+Misc.anaCodice+" "+idArticolo+" "+Misc.getDescrizioneArticolo(idArticolo));
			    // A mode 0 call with zero price and only code and description removes the product
			    // from the site.
			    SetProductResponse.SetProductResult pres = 
				Misc.setProduct(Misc.anaCodice,0,null,0,idArticolo,Misc.getDescrizioneArticolo(idArticolo),null,null,null,null,new BigDecimal("0"),Misc.anaEMail,null);

			    // verifico se l'operazione ha avuto esito e la inserisco nella banca dati locale
			    String risposta[] = valutaRisposta((Node)pres.getContent().get(0));
			    Misc.logga("##### Risposta dal server: "+risposta[0]+" "+risposta[1]);

			    // se il server ha confermato la cancellazione
			    if ("1".equals(risposta[0])){
				// elimino le immagini dall'albero immagini
				Misc.deleteWebImage(idArticolo);

				// The && short-circuits, so if one flag update fails the later ones are not
				// attempted.
				if (Misc.setOnline(idArticolo,false) && Misc.setDeleted(idArticolo, true) && Misc.setSincronizzato(idArticolo,true)){
				    Misc.logga("##### Articolo "+idArticolo+" cancellato");
				} else {
				    Misc.logga("##### ERRORE nell'aggiornamento proprieta "+idArticolo);
				}
			    } else {
				Misc.logga("##### ERRORE: "+risposta[1]+" "+idArticolo);
			    }

			} else {

			    // se l'articolo non e' online lo segno comunque come cancellato
			    if (Misc.setDeleted(idArticolo, true) && Misc.setSincronizzato(idArticolo,true)){
				Misc.logga("#### Articolo non online" +idArticolo+" cancellato");
				// elimino le immagini dall'albero immagini
				Misc.deleteWebImage(idArticolo);
			    } else {
				Misc.logga("##### ERRORE nell'aggiornamento proprieta "+idArticolo);
			    }

			}

		    } catch (Exception ex) {
			// Any failure is logged and the loop moves on to the next article.
			Logger.getLogger(sincronizzaOnline.class.getName()).log(Level.SEVERE, null, ex);
		    }


		} // end articolo libero
	    }
	}

	// fase2 - cerco gli articoli da aggiornare/inserire
	toSync = Misc.oggettiDaSincronizzare();
	if ((toSync != null) && (toSync.size() > 0)){

	    Misc.logga("##### [FASE 2 AGGIORNAMENTO] numero articoli da analizzare: "+toSync.size());
	    Misc.logga("##### codici: "+ toSync.toString());

	    for(int j=0; j<toSync.size(); j++){

		// Reset for each article so the result of an earlier article's upload does not carry over.
		// Articles with no images keep true, reach the check below and are then skipped for lack
		// of photos.
		successo = true;
		String idArt = toSync.get(j);

		// Estraggo tutte le proprieta' dell'articolo da caricare
		Misc.logga("#### Inzio aggiornamento articolo: "+idArt);
		// idArt must be a numeric string for Long.valueOf.
		ArrayList<Object> v = Misc.getProprietaArticolo(Long.valueOf(idArt), Misc.getDataCreazioneArticolo(idArt));

		// dal vettore ricavo le immagini eventualmente memorizzate da mandare in upload
		ArrayOfString toUpload = new ArrayOfString();

		// Indices 18, 19 and 20 of the property list hold local image paths. An empty string means
		// no image, and only files that exist are uploaded. If 18 and 20 exist, two paths are
		// queued.
		if (!v.get(18).equals("")){
		    File test = new File(v.get(18).toString());
		    if (test.exists()){
			toUpload.getString().add(v.get(18).toString());
		    }
		}

		if (!v.get(19).equals("")){
		    File test = new File(v.get(19).toString());
		    if (test.exists()){
			toUpload.getString().add(v.get(19).toString());
		    }
		}

		if (!v.get(20).equals("")){
		    File test = new File(v.get(20).toString());
		    if (test.exists()){
			toUpload.getString().add(v.get(20).toString());
		    }
		}



		// se ci sono foto da caricare effettuo l'upload altrimenti lo salto
		if (toUpload.getString().size() > 0) {

		    // chiamata al task ftp
		    TaskFtp up = new TaskFtp();
		    up.setToUpload(toUpload);
		    up.setIdArticolo(idArt);
		    // execute() runs the upload on a SwingWorker background thread. This loop polls
		    // isDone() every second and blocks the sync thread until that upload ends. Only after
		    // that is up.successo read.
		    up.execute();

		    // aspetta la terminazione del task
		    while (!up.isDone()) {
			try {
			    Thread.sleep(1000);
			} catch (InterruptedException ex) {
			    Logger.getLogger(sincronizzaOnline.class.getName()).log(Level.SEVERE, null, ex);
			}
		    }

		    // riporto l'esito dell'upload
		    successo = up.successo;

		}

		// se il task ha avuto successo
		if (successo){

		    // carico sul sito solo gli articoli con minimo una foto
		    if (toUpload.getString().size() > 0) {

			ArrayOfString tmp = null;
			if (toUpload.getString().size()> 0 ){
			    tmp = new ArrayOfString();
			    // prendo i nomi delle immagini caricate
			    if (toUpload.getString().size() > 0){
				for(int i=0; i<toUpload.getString().size();i++){
				    File f = new File(toUpload.getString().get(i));
				    // verifico che l'immagine esista in locale
				    if (f.exists()){
					// Remote names get the anaCodice + "_" prefix, the same names TaskFtp used for
					// the upload.
					tmp.getString().add(Misc.anaCodice+"_"+f.getName());
				    }
				}
			    }
			}

			// setto la descrizioni estesa se e' valorizzata
			String descrE = null;
			if (!v.get(14).equals("")){
			    descrE = v.get(14).toString();
			}

			SetProductResponse.SetProductResult pres;

			// An article not yet online is inserted with mode 1, and one already online is updated
			// with mode 2.
			if (!Misc.isOnline(idArt)){

			    Misc.logga("##### Chiamata al server : "+
				Misc.anaCodice+" "+
				1+" "+
				" tmp "+
				1+" "+
				idArt+" "+
				v.get(5).toString()+" "+
				descrE+" "+
				v.get(15).toString()+" "+
				v.get(16).toString()+" "+
				v.get(17).toString()+" "+
				new BigDecimal(v.get(10).toString())+" "+
				Misc.anaEMail+" "+ 
				"null");

			    // inserimento
			    pres = Misc.setProduct(Misc.anaCodice,1,tmp,Misc.mappaCategorie(Integer.valueOf(v.get(2).toString().trim())),idArt,v.get(5).toString(),descrE,v.get(15).toString(),v.get(16).toString(),v.get(17).toString(),new BigDecimal(v.get(10).toString()),Misc.anaEMail,null);

			} else {

			    Misc.logga("##### Chiamata al server : "+
				Misc.anaCodice+" "+
				2+" "+
				" tmp "+
				1+" "+
				idArt+" "+
				v.get(5).toString()+" "+
				descrE+" "+
				v.get(15).toString()+" "+
				v.get(16).toString()+" "+
				v.get(17).toString()+" "+
				new BigDecimal(v.get(10).toString())+" "+
				Misc.anaEMail+" "+ 
				"null");

			    // modifica
			    pres = Misc.setProduct(Misc.anaCodice,2,tmp,Misc.mappaCategorie(Integer.valueOf(v.get(2).toString().trim())),idArt,v.get(5).toString(),descrE,v.get(15).toString(),v.get(16).toString(),v.get(17).toString(),new BigDecimal(v.get(10).toString()),Misc.anaEMail,null);

			}

			// verifico se l'operazione ha avuto esito e la inserisco nella banca dati locale
			if (pres != null){
			    String risposta[] = valutaRisposta((Node)pres.getContent().get(0));
			    Misc.logga("##### Risposta dal server: "+risposta[0]+" "+risposta[1]);


			    // se voce e' stata inserita
			    if ("1".equals(risposta[0])){
				if (Misc.setOnline(idArt, true) && Misc.setSincronizzato(idArt, true)){   // rendo disponibile l'articolo sul sito e lo segno come sincronizzato
				    Misc.logga("##### Articolo "+idArt+" inserito");
				} else {
				    Misc.logga("##### ERRORE nell'aggiornamento proprieta");
				}
			    } else {
				Misc.logga("##### ERRORE: "+risposta[1]+" "+idArt); 
			    } // end risposta server ok

			} else {
			    Misc.logga("##### Risposta NULL");
			}   // end SetProductResult
		    } else {
			Misc.logga("#### Saltato articolo: "+idArt+" per mancanza di foto!!");
		    } // end saltato 
		} else {
		    // failed to upload some pics, skip the product
		    Misc.logga("##### Saltato articolo: "+idArt+" per mancato upload immagini");
		}

	    } // end ciclo sugli oggetti da modificare/inserire
	} // end articoli presenti nelle liste
    }


    /**
     * Returns {success, error} taken from the child elements of the response node. The error text
     * is stored only when a success element with value "0" was read before it. An element that is
     * absent leaves its slot null.
     */
    public static String[] valutaRisposta(Node nodo){
	NodeList properties = nodo.getChildNodes();
	String[] risposta = new String[2]; 
	for (int j = 0; j < properties.getLength(); j++) {
	    Node property = properties.item(j);
	    String name = property.getNodeName();
	    if (name.equalsIgnoreCase("success")){
		if (property.hasChildNodes()){
		    risposta[0] = property.getFirstChild().getNodeValue();
		}
	    }
	    if (name.equalsIgnoreCase("error")  && "0".equals(risposta[0])){
		if (property.hasChildNodes()){
		    risposta[1] = property.getFirstChild().getNodeValue();
		}
	    }
	}
	return risposta;
    }


    class TaskFtp extends SwingWorker<Boolean, Void> {

	private ArrayOfString toUpload;
	boolean successo;
	private String idArticolo;
	FileTransferClient ftp = null;
	private boolean tuttOK = true;

	@Override
	public Boolean doInBackground() {

	    successo = false;

	    try {

		ftp = new FileTransferClient();
		ftp.setRemoteHost(ftpAquest.host);
		ftp.setUserName(ftpAquest.username);
		ftp.setPassword(ftpAquest.password);

		// Buffer of 500 bytes, with progress notified every 1000 bytes. Passive mode has the
		// client open the data connection.
		ftp.getAdvancedSettings().setTransferBufferSize(500);
		ftp.getAdvancedSettings().setTransferNotifyInterval(1000);
		ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);

		ftp.connect();

		// controllo se connesso
		if (!ftp.isConnected()){
		    Misc.logga("##### ftp ( "+ftp.getRemoteHost()+" ) NON CONNESSO per articolo: "+idArticolo);
		    successo = false;
		    // non  successo
		    return false;
		} else {
		    Misc.logga("##### ftp ( "+ftp.getRemoteHost()+" ) CONNESSO per articolo: "+idArticolo);
		}

		// ciclo sui files da uploadare se esistono, con le relative miniature
		for(int i=0; i<toUpload.getString().size();i++){
		    File f = new File(toUpload.getString().get(i));
		    // The thumbnail must sit beside the original as "mini-" plus the file name, in the
		    // same folder. It is uploaded under "mini-" + anaCodice + "_" + name.
		    String mini = f.getParent()+File.separator+"mini-"+f.getName();
		    File minif = new File(mini);

		    Misc.logga("##### Start upload immagine: "+f.getName());
		    ftp.uploadFile(f.getAbsolutePath(), Misc.anaCodice+"_"+f.getName());
		    ftp.uploadFile(minif.getAbsolutePath(), "mini-"+Misc.anaCodice+"_"+f.getName());

		    // faccio il check se il file e' effettivamente caricato sul server
		    if (ftp.exists(Misc.anaCodice+"_"+f.getName()) && ftp.exists("mini-"+Misc.anaCodice+"_"+f.getName())){
			Misc.logga("##### upload immagine: "+f.getName()+" ...OK!!!!");
		    } else {
			tuttOK = false;
		    }
		}

		// se arrivo qui e tuttOK e' rimasto true sono tranquillo che tutto sia andato a buon fine e non serve ricontrollare

		// tutto andato a buon fine , l'upload e' andato a buon fine
		successo = tuttOK;

		// disconnessione dal server
		ftp.disconnect();
		Misc.logga("##### ftp ( "+ftp.getRemoteHost()+" ) DISCONNESSO per articolo: "+idArticolo);

	    } catch (FTPException ex) {
		Logger.getLogger(sincronizzaOnline.class.getName()).log(Level.SEVERE, null, ex);
		successo = false;
		return false;
	    } catch (IOException ioe){
		Logger.getLogger(sincronizzaOnline.class.getName()).log(Level.SEVERE, null, ioe);
		successo = false;
		return false;
	    } finally {
		// dopo un errore la connessione e' ancora aperta
		try {
		    if (ftp.isConnected())
			ftp.disconnect();
		} catch (FTPException | IOException ex) {
		    Logger.getLogger(sincronizzaOnline.class.getName()).log(Level.SEVERE, null, ex);
		}
	    }

	    // The caller reads the successo field, not this return value, so a file missing on the
	    // server shows up there.
	    return true;

	}

	String codmerc;

	public void setToUpload(ArrayOfString toUp){
	    toUpload = toUp;
	}

	public void setIdArticolo(String id){
	    idArticolo = id;
	}

	@Override
	public void done() {
	    try {
		// get() rethrows any exception from doInBackground as ExecutionException, which is only
		// logged here.
		Misc.logga("##### done per articolo: "+idArticolo+" get: "+get());
	    } catch (InterruptedException ex) {
		Logger.getLogger(sincronizzaOnline.class.getName()).log(Level.SEVERE, null, ex);
	    } catch (ExecutionException ex) {
		Logger.getLogger(sincronizzaOnline.class.getName()).log(Level.SEVERE, null, ex);
	    }

	}
    }
}
