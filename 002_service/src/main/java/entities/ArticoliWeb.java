/*
 * Maps one row of the articoli_web table, keyed by a Long article id, with its description, three
 * BigDecimal dimensions and the pic1 to pic3, online and sincronizzato flags. Only online and
 * sincronizzato can be changed. ArticoliPresentiFacadeREST.setOnline sets both to true after a
 * successful send.
 */
package entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "articoli_web")
@XmlRootElement
public class ArticoliWeb implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key. setOnline finds the row with Long.valueOf of the path id, so this type and that
     * conversion must stay in step.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "id_articolo")
    private Long idArticolo;
    @Column(name = "descrizione")
    private String descrizione;
    @Column(name = "altezza")
    private BigDecimal altezza;
    @Column(name = "larghezza")
    private BigDecimal larghezza;
    @Column(name = "profondita")
    private BigDecimal profondita;
    /**
     * The photo flags. The test seeds id with pic1 true and id+1 with pic1 false, and only the
     * article with the photo gets sent to the shop.
     */
    @Column(name = "pic1")
    private boolean pic1;
    @Column(name = "pic2")
    private boolean pic2;
    @Column(name = "pic3")
    private boolean pic3;
    @Column(name = "online")
    private boolean online;
    @Column(name = "sincronizzato")
    private boolean sincronizzato;

    public ArticoliWeb() {
    }

    public String getDescrizione() {
        return descrizione;
    }

    public BigDecimal getAltezza() {
        return altezza;
    }

    public BigDecimal getLarghezza() {
        return larghezza;
    }

    public BigDecimal getProfondita() {
        return profondita;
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

    public boolean getOnline() {
        return online;
    }

    /**
     * Both setters are called on a managed entity, so the new values are written when the bean's
     * transaction commits.
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSincronizzato(boolean sincronizzato) {
        this.sincronizzato = sincronizzato;
    }

}
