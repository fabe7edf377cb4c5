/*
 * Publishes client records as XML over REST, by numeric id or by a name prefix. Both lookups
 * return the same listaClienti/Clienti shape: each entry has idCliente, a display name, a
 * dd/MM/yyyy birth date and the firmatoMandato flag. The display name is "cognome nome" for
 * normalized records and the single nomeCognome field otherwise. Failures are written into the
 * body as an errore element, so the HTTP status stays 200. The injected EntityManager is used
 * directly by the pattern query and is handed to AbstractFacade through getEntityManager.
 */
package service;

import entities.Clienti;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

@Stateless
@Path("clienti")
public class ClientiFacadeREST extends AbstractFacade<Clienti> {

    @PersistenceContext(unitName = "WebMercPU")
    private EntityManager em;

    /**
     * Passes the entity class to AbstractFacade so the inherited find works on Clienti.
     */
    public ClientiFacadeREST() {
        super(Clienti.class);
    }

    /**
     * GET clienti/{id}: answers with a one-entry listaClienti, or with an errore element when the
     * id is unknown or the record has no usable name.
     */
    @GET
    @Path("/{id}")
    @Produces({"text/xml"})
    public StreamingOutput find(@PathParam("id") Integer id) {
        final Clienti c = super.find(id);
        // Final so the anonymous StreamingOutput below can capture it; each branch either assigns
        // it exactly once or returns early.
        final String nome;
        if (c == null)  {
            return new StreamingOutput() {

                @Override
                public void write(OutputStream outputStream) throws IOException, WebApplicationException {
                    PrintStream writer = new PrintStream(outputStream);
                    writer.println ("<errore>nessunn cliente trovato</errore>");
                }
            };
        } else {
            // Reloads the entity from the database so the response shows current column values
            // rather than state cached in the persistence context.
            getEntityManager().refresh(c);
            // Normalized records build the name from cognome and nome, falling back to nomeCognome
            // when both are empty; if nomeCognome is empty too, no name exists and an error is
            // returned.
            if (c.getNormalizzato()) {
                if (c.getNome().equals("") && c.getCognome().equals("")) {
                    if (c.getNomeCognome().equals("")) {
                        return new StreamingOutput() {

                            @Override
                            public void write(OutputStream outputStream) throws IOException, WebApplicationException {
                                PrintStream writer = new PrintStream(outputStream);
                                writer.println ("<errore>problema nel rucupero dati del cliente</errore>");
                            }
                        };
                    } else {
                        nome = c.getNomeCognome();
                    }
                } else {
                    // Trimming drops the separator when one part is empty, e.g. cognome "Rossi"
                    // and nome "" give "Rossi " and then "Rossi".
                    nome = (c.getCognome() +" " + c.getNome()). trim();
                }
            } else {
                nome = c.getNomeCognome();
            }

            return new StreamingOutput() {
                // uno per risposta: SimpleDateFormat non si usa da piu' thread
                SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy");
                // Each write parses this template afresh and fills its single Clienti entry, so
                // the XML shape matches findbyPattern's output.
                String xml = "<listaClienti>"
                        +   "  <Clienti>"
                        +   "     <idCliente></idCliente>"
                        +   "     <nomeCognome></nomeCognome>"
                        +   "     <dataNascita></dataNascita>"
                        +   "     <firmatoMandato></firmatoMandato>"
                        + "  </Clienti>"
                        + "</listaClienti>";

                @Override
                public void write(OutputStream outputStream) throws IOException, WebApplicationException {
                    SAXBuilder builder = new SAXBuilder();
                    PrintStream writer = new PrintStream(outputStream);
                    try {
                        Document document = builder.build(new StringReader(xml));
                        Element root = document.getRootElement();
                        
                        Element clienti = root.getChild("Clienti");
                        Element idCli = clienti.getChild("idCliente");
                        Element nomeC = clienti.getChild("nomeCognome");
                        Element data = clienti.getChild("dataNascita");
                        Element firma = clienti.getChild("firmatoMandato");
                        
                        idCli.addContent(c.getIdCliente().toString());
                        // CDATA keeps characters such as & or < in names from needing entity
                        // escaping.
                        nomeC.addContent(new CDATA(nome)); 
                        // Formats the birth date as day/month/year, e.g. 5 March 1980 becomes
                        // 05/03/1980.
                        data.addContent(d.format(c.getDataNascita()));
                        firma.addContent(Boolean.toString(c.getFirmatoMandato()));
                      
                        XMLOutputter outputter = new XMLOutputter(org.jdom.output.Format.getPrettyFormat());
                        outputter.output(document, outputStream);
                        
                     } catch (JDOMException je) {
                            // A parse failure happens before anything is written, so the body
                            // holds only this errore element.
                            Logger.getLogger(ClientiFacadeREST.class.getName()).log(Level.SEVERE, null, je);
                            writer.println ("<errore>problema nel rucupero dati del cliente</errore>");
                        } catch (IOException e) {
                            // An IOException can come from outputter.output after part of the
                            // document has been sent, so the errore element may follow partial
                            // XML.
                            Logger.getLogger(ClientiFacadeREST.class.getName()).log(Level.SEVERE, null, e);
                            writer.println ("<errore>problema nel rucupero dati del cliente</errore>");
                        }
                    }
                };
        }
    }
    
    /**
     * GET clienti/pattern/{pattern}: returns every client matched by the Clienti.findByPattern
     * named query, with the pattern used as a prefix.
     */
    @GET
    @Path("/pattern/{pattern}")
    @Produces({"text/xml"})
    public StreamingOutput findbyPattern (@PathParam("pattern") String pattern) {
        // Builds the escaped pattern one character at a time, e.g. "D'Amico" becomes "D\'Amico";
        // the query then receives "D\'Amico%".
        String stringa = "";
        char apice = '\'';
        // escape apostrophes with a backslash
        for (int i= 0; i<pattern.length(); i++)
                if (pattern.charAt(i) == apice) {
                    stringa += "\\"+ pattern.substring(i, i+1);
                } else {
                    stringa += pattern.substring(i, i+1);
                }
        // The whole result list is loaded here, before streaming starts, so the query runs within
        // the request call rather than inside write.
        final List <Clienti> lista = em.createNamedQuery("Clienti.findByPattern", Clienti.class).setParameter("pattern", stringa+"%").getResultList();
        return new StreamingOutput() {
            // uno per risposta: SimpleDateFormat non si usa da piu' thread
            SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy");
            String xml = "<listaClienti>"
                    +   "  <Clienti>"
                    +   "     <idCliente></idCliente>"
                    +   "     <nomeCognome></nomeCognome>"
                    +   "     <dataNascita></dataNascita>"
                    +   "     <firmatoMandato></firmatoMandato>"
                    + "  </Clienti>"
                    + "</listaClienti>";

            @Override 
            public void write(OutputStream outputStream) throws IOException, WebApplicationException {
                Iterator<Clienti> i = lista.iterator();
                PrintStream writer = new PrintStream(outputStream);
                // No matches yields an errore element instead of an empty listaClienti.
                if (lista.isEmpty()){
                            writer.println ("<errore>nessunn cliente trovato</errore>");
                        } else {
                    // The document is built from scratch, with one Clienti element per match in
                    // the order the query returned them.
                    Document document = new Document();
                    Element root = new Element("listaClienti");
                
                    while (i.hasNext()) {
                        Clienti c = i.next();
                        String nome;
                        // There is no fallback here: a normalized record with empty nome and
                        // cognome gives an empty nomeCognome, where find would return an error.
                        if (c.getNormalizzato()) {
                            nome = (c.getCognome() +" " + c.getNome()). trim();
                        } else {
                            nome = c.getNomeCognome();
                        }
                        Element cliente = new Element("Clienti");
                        cliente.addContent(new Element("idCliente").addContent(c.getIdCliente().toString()));
                        cliente.addContent(new Element("nomeCognome").addContent(new CDATA(nome)));
                        cliente.addContent(new Element("dataNascita").addContent(d.format(c.getDataNascita())));
                        cliente.addContent(new Element("firmatoMandato").addContent(Boolean.toString(c.getFirmatoMandato())));
                        root.addContent(cliente);
                    }
                    document.setContent(root);
                    XMLOutputter outputter = new XMLOutputter(org.jdom.output.Format.getPrettyFormat());
                    outputter.output(document, outputStream);
                }
            }
        };
    }

    /**
     * Supplies the injected manager to AbstractFacade, whose find is used by the id lookup.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }
    
}
