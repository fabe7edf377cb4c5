/*
 * Stand-in for the web shop's SOAP service (SetProduct, namespace http://tempuri.org/), called by
 * briveria.misc.Misc.setProduct. Keeps the products in memory per shop code and article id:
 * mode 1 inserts, 2 updates, 0 removes. Port 8090, path /zendelia.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import zendelia.SetProduct;

public class ServerNegozio {

    static final Map<String, SetProduct> prodotti = new ConcurrentHashMap<String, SetProduct>();

    public static void main(String[] args) throws Exception {
        JAXBContext jc = JAXBContext.newInstance(SetProduct.class);
        HttpServer server = HttpServer.create(new InetSocketAddress(8090), 0);
        server.createContext("/zendelia", (HttpExchange ex) -> {
            String errore;
            try (InputStream in = ex.getRequestBody()) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                Document doc = dbf.newDocumentBuilder().parse(in);
                SetProduct p = jc.createUnmarshaller().unmarshal(
                        doc.getElementsByTagNameNS("http://tempuri.org/", "SetProduct").item(0), SetProduct.class).getValue();
                errore = esegui(p);
                System.out.println("SetProduct " + p.getCodice() + " " + p.getIdArticolo() + " modo " + p.getModo()
                        + " categoria " + p.getCategoria() + ": "
                        + (errore == null ? "ok" : errore));
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            byte[] risposta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<SetProductResponse xmlns=\"http://tempuri.org/\"><SetProductResult>"
                    + "<risultato xmlns=\"\"><success>" + (errore == null ? "1" : "0") + "</success>"
                    + "<error>" + (errore == null ? "" : errore) + "</error></risultato>"
                    + "</SetProductResult></SetProductResponse></soap:Body></soap:Envelope>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, risposta.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(risposta);
            }
        });
        server.start();
        System.out.println("ServerNegozio in ascolto sulla porta 8090");
    }

    /** Esegue la richiesta; null se riuscita, altrimenti il testo dell'errore. */
    static String esegui(SetProduct p) {
        String chiave = p.getCodice() + "/" + p.getIdArticolo();
        switch (p.getModo()) {
            case 1:
                return prodotti.putIfAbsent(chiave, p) == null ? null : "prodotto gia' presente";
            case 2:
                return prodotti.replace(chiave, p) != null ? null : "prodotto non presente";
            case 0:
                return prodotti.remove(chiave) != null ? null : "prodotto non presente";
            default:
                return "modo sconosciuto";
        }
    }
}
