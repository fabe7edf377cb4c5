/*
 * JPA entity for articoli_valutati, one row per article in a valuation, also usable as an XML root
 * element. Each row must belong to a Valutazioni and may also point to a category and a
 * sub-category. The other fields hold description, quantity, value, size, three dimensions, three
 * pic flags, the gestita and deleted flags, a timestamp and idopbackup. Every field except the id
 * has a setter, but only the id and the pic flags can be read back.
 */
package entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "articoli_valutati")
@XmlRootElement
public class ArticoliValutati implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The id is drawn from the sequence contatore_articoli_valutati. With allocationSize 1 each
     * new row takes the next sequence value and no block is reserved. It is filled in when the
     * entity is persisted, so before that getIdArticolo returns null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "id_art_val")
    @SequenceGenerator(name = "id_art_val", sequenceName = "contatore_articoli_valutati", allocationSize = 1)
    @Basic(optional = false)
    @Column(name = "id_articolo")
    private Long idArticolo;
    /**
     * optional = false means setIdValutazione must be called before persisting, or the row has no
     * valuation.
     */
    @JoinColumn(name = "id_valutazione", referencedColumnName = "id_valutazione")
    @ManyToOne(optional = false)
    private Valutazioni idValutazione;
    /**
     * Category and sub-category are separate, optional links. Nothing in this class ties the
     * sub-category to the chosen category.
     */
    @JoinColumn(name = "codice_categoria", referencedColumnName = "codice_categoria")
    @ManyToOne
    private CategorieMerceologiche codiceCategoria;
    @JoinColumn(name = "codice_sub_categoria", referencedColumnName = "codice_sub_categoria")
    @ManyToOne
    private SubCategorieMerceologiche codiceSubCategoria;
    @Column(name = "descrizione")
    private String descrizione;
    @Column(name = "descr_estesa")
    private String descrEstesa;
    /**
     * quantita and the decimal columns can be null, while the pic, gestita and deleted flags are
     * primitives. An entity built without those setters therefore stores false, never null.
     */
    @Column(name = "quantita")
    private Integer quantita;
    @Column(name = "valore")
    private BigDecimal valore;
    @Column(name = "taglia")
    private String taglia;
    @Column(name = "altezza")
    private BigDecimal altezza;
    @Column(name = "larghezza")
    private BigDecimal larghezza;
    @Column(name = "profondita")
    private BigDecimal profondita;
    @Column(name = "pic1")
    private boolean pic1;
    @Column(name = "pic2")
    private boolean pic2;
    @Column(name = "pic3")
    private boolean pic3;
    @Column(name = "gestita")
    private boolean gestita;
    @Column(name = "deleted")
    private boolean deleted;
    /**
     * TIMESTAMP keeps both date and time. A java.sql.Timestamp from Misc_2.getTimestamp can be
     * passed to setTst, being a Date subclass.
     */
    @Column(name = "tst")
    @Temporal(TemporalType.TIMESTAMP)
    private Date tst;
    @Column(name = "idopbackup")
    private Long idopbackup;

    /**
     * Leaves every reference and wrapper field null and every flag false until the setters run.
     */
    public ArticoliValutati() {
    }

    public Long getIdArticolo() {
        return idArticolo;
    }

    public boolean getPic1() {
        return pic1;
    }

    public boolean getPic2() {
        return pic2;
    }

    public boolean getPic3() {
        return pic3;
    }

    /**
     * Sets the valuation whose key is written to id_valutazione when the entity is flushed.
     */
    public void setIdValutazione(Valutazioni idValutazione) {
        this.idValutazione = idValutazione;
    }

    public void setCodiceCategoria(CategorieMerceologiche codiceCategoria) {
        this.codiceCategoria = codiceCategoria;
    }

    public void setCodiceSubCategoria(SubCategorieMerceologiche codiceSubCategoria) {
        this.codiceSubCategoria = codiceSubCategoria;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setDescrEstesa(String descrEstesa) {
        this.descrEstesa = descrEstesa;
    }

    public void setQuantita(Integer quantita) {
        this.quantita = quantita;
    }

    /**
     * BigDecimal keeps the value exact, so it is stored without floating-point rounding.
     */
    public void setValore(BigDecimal valore) {
        this.valore = valore;
    }

    public void setTaglia(String taglia) {
        this.taglia = taglia;
    }

    public void setAltezza(BigDecimal altezza) {
        this.altezza = altezza;
    }

    public void setLarghezza(BigDecimal larghezza) {
        this.larghezza = larghezza;
    }

    public void setProfondita(BigDecimal profondita) {
        this.profondita = profondita;
    }

    public void setPic1(boolean pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(boolean pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(boolean pic3) {
        this.pic3 = pic3;
    }

    public void setGestita(boolean gestita) {
        this.gestita = gestita;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setTst(Date tst) {
        this.tst = tst;
    }

    public void setIdopbackup(Long idopbackup) {
        this.idopbackup = idopbackup;
    }

}
