/*
 * Exposes two XML-over-HTTP POST endpoints that store an external evaluation and then the items
 * evaluated in it. creaNuova reads one "valutazione" document, takes the evaluator id, the dates,
 * the expenses and the customer data, checks the required fields, looks up the evaluator and
 * persists a new Valutazioni. create, at the "articoli" subpath, reads an "articolo" document,
 * resolves its evaluation, category and subcategory, and persists an ArticoliValutati linked to
 * them. Both methods answer with an XML body for success and for failure: a failure is an "errore"
 * element, not an HTTP error status. Both use the injected EntityManager, which getEntityManager
 * also hands to AbstractFacade.
 */
package service;

import Misc.Misc_2;

import entities.ArticoliValutati;
import entities.CategorieMerceologiche;
import entities.SubCategorieMerceologiche;
import entities.Utenti;
import entities.Valutazioni;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * As a stateless session bean, each business method runs by default in a container-managed
 * transaction, so the persist calls commit when the method returns normally.
 */
@Stateless
@Path("valutazione")
public class ValutazioneEsterna extends AbstractFacade<Valutazioni> {

    /**
     * The container injects this persistence context. Both endpoints and the inherited facade
     * methods share it through getEntityManager.
     */
    @PersistenceContext(unitName = "WebMercPU")
    private EntityManager em;

    /**
     * Binds the generic facade to the Valutazioni entity class.
     */
    public ValutazioneEsterna() {
        super(Valutazioni.class);
    }

    @POST
    @Consumes({"text/xml"})
    @Produces("text/xml")
    public String creaNuova(InputStream input) {
        // Dates must begin in year-month-day form. For example, "1980-05-17" parses, while
        // "17/05/1980" fails at the slash with a ParseException, which becomes the date-format
        // error below.
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        // Every field starts as "", so the checks after parsing treat an absent or empty element
        // as missing.
        String idUt = "", nome = "", nomeCognome = "", tipoInd = "", nomeInd = "", civicoInd = "", estensioneInd = "",
                cognome = "", indirizzo = "", dataN = "", dataVal = "", citta = "", piano = "", telefono = "",
                spese = "", note = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities or DTDs from client XML
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(input);
            // Normalizing merges adjacent text nodes, so the first child of a simple element holds
            // its whole text and not a fragment.
            doc.getDocumentElement().normalize();
            // Matching elements are found at any depth, in document order. They all write into the
            // same local variables, so a later "valutazione" overwrites an earlier one, and at
            // most one record is saved per request.
            NodeList items = doc.getElementsByTagName("valutazione");
            for (int i = 0; i < items.getLength(); i++) {
                Misc_2.logga("#######");
                Misc_2.logga("####### INIZIO NUOVA VALUTAZIONE");
                Misc_2.logga("#######");
                Node item = items.item(i);
                NodeList lista = item.getChildNodes();
                // Child lists also contain whitespace text nodes named "#text". These match none
                // of the tests and are skipped.
                for (int j = 0; j < lista.getLength(); j++) {
                    Node nodo = lista.item(j);
                    String nomeNodo = nodo.getNodeName();
                    // The hasChildNodes guard avoids reading a null first child. An empty element
                    // such as <valutatore/> leaves the field at "", and the validation below then
                    // rejects it.
                    if (nomeNodo.equalsIgnoreCase("valutatore") && nodo.hasChildNodes()) {
                        idUt = nodo.getFirstChild().getNodeValue(); // id valutatore
                        Misc_2.logga("#######");
                        Misc_2.logga("####### VALUTATORE: " + idUt);
                        Misc_2.logga("#######");
                    }
                    if (nomeNodo.equalsIgnoreCase("spese") && nodo.hasChildNodes()) {
                        spese = nodo.getFirstChild().getNodeValue(); // importo spese 
                        Misc_2.logga("#######");
                        Misc_2.logga("####### SPESE: " + spese);
                        Misc_2.logga("#######");
                    }                     
                    if (nomeNodo.equalsIgnoreCase("data") && nodo.hasChildNodes()) {
                        dataVal = nodo.getFirstChild().getNodeValue(); // data valutazione                      
                        Misc_2.logga("#######");
                        Misc_2.logga("####### DATA VALUTAZIONE: " + dataVal);
                        Misc_2.logga("#######");
                    }                    
                    // This element needs no child check: if it has no children, the inner loop
                    // runs zero times and every customer field stays "".
                    if (nomeNodo.equalsIgnoreCase("cliente")) {
                        NodeList daticli = nodo.getChildNodes();
                        for (int z = 0; z < daticli.getLength(); z++) {
                            Node datoCli = daticli.item(z);
                            String nomeDato = datoCli.getNodeName();
                            // Tag names are compared without regard to case, so <NOME> and <nome>
                            // both fill this field.
                            if (nomeDato.equalsIgnoreCase("nome") && datoCli.hasChildNodes()) {
                                nome = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### NOME: " + nome);
                                Misc_2.logga("#######");                                
                            }                        
                            if (nomeDato.equalsIgnoreCase("cognome") && datoCli.hasChildNodes()) {
                                cognome = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### NOME: " + cognome);
                                Misc_2.logga("#######");                                
                            }
                            if (nomeDato.equalsIgnoreCase("tipoInd") && datoCli.hasChildNodes()) {
                                tipoInd = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### TIPO IND: " + tipoInd);
                                Misc_2.logga("#######");                                
                            }  
                            if (nomeDato.equalsIgnoreCase("nomeInd") && datoCli.hasChildNodes()) {
                                nomeInd = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### NOME IND: " + nomeInd);
                                Misc_2.logga("#######");                                
                            }   
                            if (nomeDato.equalsIgnoreCase("civicoInd") && datoCli.hasChildNodes()) {
                                civicoInd = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### CIVICO: " + civicoInd);
                                Misc_2.logga("#######");                                
                            }
                            if (nomeDato.equalsIgnoreCase("estensioneInd") && datoCli.hasChildNodes()) {
                                estensioneInd = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### ESTENSIONE: " + estensioneInd);
                                Misc_2.logga("#######");                                
                            } 
                            if (nomeDato.equalsIgnoreCase("citta") && datoCli.hasChildNodes()) {
                                citta = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### CITTA: " + citta);
                                Misc_2.logga("#######");                                
                            }                
                            if (nomeDato.equalsIgnoreCase("piano") && datoCli.hasChildNodes()) {
                                piano = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### PIANO: " + piano);
                                Misc_2.logga("#######");                                
                            }                
                            if (nomeDato.equalsIgnoreCase("telefono") && datoCli.hasChildNodes()) {
                                telefono = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### TELEFONO: " + telefono);
                                Misc_2.logga("#######");                                                                
                            }
                            if (nomeDato.equalsIgnoreCase("note") && datoCli.hasChildNodes()) {
                                note = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### NOTE: " + note);
                                Misc_2.logga("#######");                                                                
                            }                
                            if (nomeDato.equalsIgnoreCase("datanascita") && datoCli.hasChildNodes()) {
                                dataN = datoCli.getFirstChild().getNodeValue();
                                Misc_2.logga("#######");
                                Misc_2.logga("####### DATA N.: " + dataN);
                                Misc_2.logga("#######");                                                                
                            }
                        }
                    }                    
                }
            }
            // Checks run in this fixed order, and the first failing one decides the reply. A
            // request that lacks both cognome and telefono gets the name error. Spese, piano, note
            // and estensioneInd are optional.
            if (idUt.equals("")) {
                return "<errore>codice valutatore mancante</errore>";
            }
            if (nome.equals("") || cognome.equals("")) {
                return "<errore> nome e/o cognome mancanti</errore>";
            }
            if (tipoInd.equals("") || nomeInd.equals("") || civicoInd.equals("")) {
                return "<errore>indirizzo mancante</errore>";
            }
            if (dataN.equals("")) {
                return "<errore>data nascita mancante</errore>";
            }
            if (telefono.equals("")) {
                return "<errore>telefono mancante</errore>";
            }
            if (citta.equals("")) {
                return "<errore>citta mancante</errore>";
            }          
            if (dataVal.equals("")) {
                return "<errore>data valutazione mancante</errore>";
            }
            // A non-numeric id such as "abc" makes Integer.valueOf throw NumberFormatException,
            // which is answered with the number-format error. A numeric id with no matching row
            // makes find return null.
            Utenti utente = em.find(Utenti.class, Integer.valueOf(idUt));
            if (utente == null) {
                return "<errore>codice valutatore non trovato</errore>";
            }
            Timestamp tst = Misc_2.getTimestamp();
            Valutazioni v = new Valutazioni();
            v.setIdValutatore(utente);
            v.setComune(citta);
            // Both dates are parsed only here, after validation. A malformed value jumps to the
            // ParseException handler, and nothing is persisted.
            v.setDataNascita(d.parse(dataN));
            v.setDataValutazione(d.parse(dataVal));
            // A new evaluation is always stored with gestita set to false.
            v.setGestita(false);
            v.setNome(nome);
            v.setCognome(cognome);
            v.setTipoInd(tipoInd);
            v.setNomeInd(nomeInd);
            v.setCivicoInd(civicoInd);
            v.setExtcivInd(estensioneInd);
            // The customer link and the backup operator are left empty. The combined indirizzo and
            // nomeCognome columns get empty strings and are not built from the separate fields.
            v.setIdCliente(null);
            v.setIdopbackup(null);
            v.setIndirizzo("");
            v.setNomeCognome("");
            v.setPiano(piano);
            v.setNote(note);
            v.setTst(tst);
            // Expenses are optional, and a missing value is stored as zero. "12.50" becomes 12.50,
            // while "12,50" throws NumberFormatException and yields the number-format error.
            if (spese.equals("")) {
                v.setSpese(BigDecimal.ZERO );
            }
            else {
                v.setSpese(new BigDecimal (spese));
            }
            v.setTelefono(telefono);
            // The generated key is read back from the entity right after persist to build the
            // reply.
            em.persist(v);
            return "<valutazioni><valutazione><id>" + v.getIdValutazione().toString() + "</id></valutazione></valutazioni>";
        } catch (SAXException saxe) {
            Logger.getLogger(ValutazioneEsterna.class.getName()).log(Level.SEVERE, null, saxe);
            return "<errore>errore lettura XML</errore>";
        } catch (ParserConfigurationException pe) {
            Logger.getLogger(ValutazioneEsterna.class.getName()).log(Level.SEVERE, null, pe);
            return "<errore>errore XML</errore>";
        } catch (IOException ioe) {
            Logger.getLogger(ValutazioneEsterna.class.getName()).log(Level.SEVERE, null, ioe);
            return "<errore>errore lettura file XML</errore>";            
        } catch (ParseException ptex) {
            Logger.getLogger(ValutazioneEsterna.class.getName()).log(Level.SEVERE, null, ptex);
            return "<errore>errore nel formato date</errore>"; 
        } catch (NumberFormatException nfe) {
            Logger.getLogger(ValutazioneEsterna.class.getName()).log(Level.SEVERE, null, nfe);
            return "<errore>errore nel formato numeri</errore>";
        }
    }
    
    /**
     * Served at "valutazione/articoli". It expects the evaluation to exist already, typically one
     * created through creaNuova.
     */
    @POST
    @Path("/articoli")
    @Consumes({"text/xml"})
    @Produces("text/xml")
    public String create(InputStream input) {
        // The three dimensions default to "0", so a missing measure is stored as zero. All other
        // fields default to "", and the required-field checks below reject them when empty.
        String prezzo = "", descrEst = "", idVal = "", altezza = "0", larghezza = "0", profondita = "0", taglia = "",
                pic1 = "", pic2 = "", pic3 = "", descr = "", categoria = "", sottoCategoria = "", quantita = "";
        // Assigned only at the end of a successful try block. Every failing path returns before
        // the final return reads it.
        Long id;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities or DTDs from client XML
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(input);
            doc.getDocumentElement().normalize();
            // The same shared-variable rule applies: with several "articolo" elements, the last
            // value of each field wins, and only one item is persisted.
            NodeList items = doc.getElementsByTagName("articolo");
            for (int i = 0; i < items.getLength(); i++) {
                Misc_2.logga("#######");
                Misc_2.logga("####### INIZIO NUOVO ARTICOLO VALUTATO");
                Misc_2.logga("#######");
                Node item = items.item(i);
                NodeList properties = item.getChildNodes();
                for (int j = 0; j < properties.getLength(); j++) {
                    Node property = properties.item(j);
                    String name = property.getNodeName();
                    // Unlike creaNuova, this chain uses else-if, so each child node is compared
                    // until its first matching name.
                    if (name.equalsIgnoreCase("descrizione_estesa")) {
                        if (property.hasChildNodes()) {
                            descrEst = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("altezza")) {
                        if (property.hasChildNodes()) {
                            altezza = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("larghezza")) {
                        if (property.hasChildNodes()) {
                            larghezza = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("profondita")) {
                        if (property.hasChildNodes()) {
                            profondita = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("taglia")) {
                        if (property.hasChildNodes()) {
                            taglia = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("pic_1")) {
                        if (property.hasChildNodes()) {
                            pic1 = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("pic_2")) {
                        if (property.hasChildNodes()) {
                            pic2 = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("pic_3")) {
                        if (property.hasChildNodes()) {
                            pic3 = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("idvalutazione")) {
                        if (property.hasChildNodes()) {
                            idVal = property.getFirstChild().getNodeValue();
                            Misc_2.logga("#######");
                            Misc_2.logga("####### IDVALUTAZIONE: " + idVal);
                            Misc_2.logga("#######");
                        }
                    } else if (name.equalsIgnoreCase("prezzo")) {
                        if (property.hasChildNodes()) {
                            prezzo = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("quantita")) {
                        if (property.hasChildNodes()) {
                            quantita = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("categoria")) {
                        if (property.hasChildNodes()) {
                            categoria = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("sottoCategoria")) {
                        if (property.hasChildNodes()) {
                            sottoCategoria = property.getFirstChild().getNodeValue();
                        }
                    } else if (name.equalsIgnoreCase("descrizione")) {
                        if (property.hasChildNodes()) {
                            descr = property.getFirstChild().getNodeValue();
                            Misc_2.logga("#######");
                            Misc_2.logga("####### DESCRIZIONE: " + descr);
                            Misc_2.logga("#######");
                        }
                    }
                }
            }
            // Required fields are checked in this order, and the first one missing decides the
            // message. Dimensions, taglia, pictures and descrizione_estesa are optional.
            if (idVal.equals("")) {
                return "<errore>id valutazione mancante</errore>";
            }
            if (prezzo.equals("")) {
                return "<errore>prezzo mancante</errore>";
            }
            if (categoria.equals("")) {
                return "<errore>categoria mancante</errore>";
            }
            if (descr.equals("")) {
                return "<errore>descrizione mancante</errore>";
            }
            if (quantita.equals("")) {
                return "<errore>quantita mancante</errore>";
            }
            if (sottoCategoria.equals("")) {
                return "<errore>sotto categoria mancante</errore>";
            }
          Timestamp tst = Misc_2.getTimestamp();
          ArticoliValutati ap = new ArticoliValutati ();
          Valutazioni v;
          try {
              // The id is parsed as a long, so "x" leads to the number-format error.
              // getSingleResult throws NoResultException when no row matches. Catching it and
              // setting null lets both "not found" paths share the single check below.
              v = em.createNamedQuery("Valutazioni.findByIdValutazione", Valutazioni.class)
                      .setParameter("idValutazione", Long.parseLong(idVal))
                      .getSingleResult();
          } catch (NoResultException nre) {
              v = null;
          }
          if (v == null) {
              return "<errore>id valutazione non trovato</errore>";              
          }
          // The category and subcategory codes from the XML are used directly as primary keys. If
          // either lookup finds nothing, the item is rejected with one combined message.
          CategorieMerceologiche cat = em.find(CategorieMerceologiche.class, categoria);
          SubCategorieMerceologiche scat = em.find(SubCategorieMerceologiche.class, sottoCategoria);
          if (cat == null || scat == null) {
              return "<errore>categoria o sotto categoria non trovata</errore>";
          }
          ap.setCodiceCategoria(cat);
          ap.setCodiceSubCategoria(scat);
          ap.setIdValutazione(v);
          // Trimming first lets values padded with spaces parse, since BigDecimal rejects
          // surrounding whitespace. For example, " 40 " becomes 40.
          ap.setAltezza(new BigDecimal(altezza.trim()));
          ap.setLarghezza(new BigDecimal(larghezza.trim()));
          ap.setProfondita(new BigDecimal ( profondita.trim()) );            
          // Boolean.valueOf gives true only for "true" in any case. "1", "yes" or an absent
          // picture flag all become false.
          ap.setPic1(Boolean.valueOf(pic1.trim()));            
          ap.setPic2(Boolean.valueOf(pic2.trim()));            
          ap.setPic3(Boolean.valueOf(pic3.trim()));            
          ap.setGestita(false);
          ap.setDeleted(false);      
          ap.setTst(tst);
          // Descriptions are stored upper-cased, so "sedia rossa" becomes "SEDIA ROSSA".
          ap.setDescrizione(descr.toUpperCase());
          // Quantity and price, unlike the dimensions, are not trimmed. A value such as " 3"
          // throws NumberFormatException and returns the number-format error.
          ap.setQuantita(Integer.valueOf(quantita));
          // The literal text "null" is treated as no size and stored as an empty string.
          if (taglia.equals("null")) {
              taglia="";
          }
          ap.setTaglia(taglia);
          ap.setIdopbackup(null);
          ap.setDescrEstesa(descrEst);
          ap.setValore(new BigDecimal (prezzo) );
          em.persist(ap);
          // The generated key is captured after persist, and the reply is built from it after the
          // try block.
          id = ap.getIdArticolo();          
        } catch (SAXException saxe) {
            Logger.getLogger(ArticoliPresentiFacadeREST.class.getName()).log(Level.SEVERE, null, saxe);
            return "<errore>errore lettura XML</errore>";
        } catch (ParserConfigurationException pe) {
            Logger.getLogger(ArticoliPresentiFacadeREST.class.getName()).log(Level.SEVERE, null, pe);
            return "<errore>errore XML</errore>";
        } catch (IOException ioe) {
            Logger.getLogger(ArticoliPresentiFacadeREST.class.getName()).log(Level.SEVERE, null, ioe);
            return "<errore>errore lettura file XML</errore>";            
        } catch (NumberFormatException nfe) {
            Logger.getLogger(ArticoliPresentiFacadeREST.class.getName()).log(Level.SEVERE, null, nfe);
            return "<errore>errore nel formato numeri</errore>";
        }

        return "<articoli><articolo><id>" + id.toString() + "</id></articolo></articoli>";
    }    
    
    /**
     * Supplies AbstractFacade with the same injected context that both endpoints use.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }
    
}
