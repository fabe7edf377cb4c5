/*
 * Maps the SetProduct root element, whose thirteen fields are marshalled as child elements in the
 * order fixed by propOrder.
 */
package zendelia;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"codice", "modo", "immagini", "categoria", "idArticolo", "descrizione",
    "descrizioneEstesa", "altezza", "larghezza", "profondita", "prezzo", "email", "taglia"})
@XmlRootElement(name = "SetProduct")
public class SetProduct {

    protected String codice;
    // The int fields are always written, as 0 when unset, while a null String, BigDecimal or
    // ArrayOfString field is left out.
    protected int modo;
    protected ArrayOfString immagini;
    protected int categoria;
    protected String idArticolo;
    protected String descrizione;
    protected String descrizioneEstesa;
    protected String altezza;
    protected String larghezza;
    protected String profondita;
    // BigDecimal keeps the price exact in decimal, with no binary rounding.
    protected BigDecimal prezzo;
    protected String email;
    protected String taglia;

    // JAXB needs this no-argument constructor to create the object when unmarshalling.
    public SetProduct() {
    }

    // The parameters follow propOrder exactly, so swapping two adjacent Strings here would
    // silently swap their XML elements.
    public SetProduct(String codice, int modo, ArrayOfString immagini, int categoria, String idArticolo,
            String descrizione, String descrizioneEstesa, String altezza, String larghezza, String profondita,
            BigDecimal prezzo, String email, String taglia) {
        this.codice = codice;
        this.modo = modo;
        this.immagini = immagini;
        this.categoria = categoria;
        this.idArticolo = idArticolo;
        this.descrizione = descrizione;
        this.descrizioneEstesa = descrizioneEstesa;
        this.altezza = altezza;
        this.larghezza = larghezza;
        this.profondita = profondita;
        this.prezzo = prezzo;
        this.email = email;
        this.taglia = taglia;
    }

    // Only four fields have getters; the rest are set through the constructor and read by JAXB
    // directly.
    public String getCodice() {
        return codice;
    }

    public int getModo() {
        return modo;
    }

    public int getCategoria() {
        return categoria;
    }

    public String getIdArticolo() {
        return idArticolo;
    }
}
