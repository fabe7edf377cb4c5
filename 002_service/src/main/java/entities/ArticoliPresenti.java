/*
 * JPA entity for articoli_presenti, also usable as an XML root element. It exposes getters only:
 * description, price and the many-to-one link to its sub-category through codice_sub_categoria.
 * Misc_2.getPrezzoAttuale loads it by id to read the current price.
 */
package entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "articoli_presenti")
@XmlRootElement
public class ArticoliPresenti implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Not null, and there is no generator, so ids must already exist in the table.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "id_articolo")
    private Long idArticolo;
    @Column(name = "descrizione")
    private String descrizione;
    @Column(name = "prezzo")
    private BigDecimal prezzo;
    /**
     * The default ManyToOne is optional, so an article may have no sub-category and the getter may
     * return null.
     */
    @JoinColumn(name = "codice_sub_categoria", referencedColumnName = "codice_sub_categoria")
    @ManyToOne
    private SubCategorieMerceologiche codiceSubCategoria;

    /**
     * The no-argument constructor is needed by JPA to build instances when loading rows.
     */
    public ArticoliPresenti() {
    }

    public String getDescrizione() {
        return descrizione;
    }

    public BigDecimal getPrezzo() {
        return prezzo;
    }

    public SubCategorieMerceologiche getCodiceSubCategoria() {
        return codiceSubCategoria;
    }

}
