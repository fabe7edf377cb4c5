/*
 * Maps each row of table tmp_vidimato to a JPA entity with twenty-four persistent columns: an
 * article id, a description, a quantity, two BigDecimal amounts, several name, address and
 * document strings, a date, a time and a timestamp, and three boolean flags. The key is drawn from
 * a database sequence when the entity is persisted. Callers either pass every required column to
 * the full constructor, or start from the no-arg constructor and call setters, before persisting.
 * The named queries give one exact-match lookup per column. Identity for equals, hashCode and
 * toString comes from the key alone.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Apart from findAll, each named query filters on exactly one field by equality, and its parameter
 * has the same name as the field. A caller therefore writes
 * createNamedQuery("TmpVidimato.findByCap").setParameter("cap", value). Passing any other
 * parameter name to setParameter throws IllegalArgumentException.
 */
@Entity
@Table(name = "tmp_vidimato")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "TmpVidimato.findAll", query = "SELECT t FROM TmpVidimato t"), @NamedQuery(name = "TmpVidimato.findByIdvOperazione", query = "SELECT t FROM TmpVidimato t WHERE t.idvOperazione = :idvOperazione"), @NamedQuery(name = "TmpVidimato.findByIdvOpPrecedente", query = "SELECT t FROM TmpVidimato t WHERE t.idvOpPrecedente = :idvOpPrecedente"), @NamedQuery(name = "TmpVidimato.findByIdArticolo", query = "SELECT t FROM TmpVidimato t WHERE t.idArticolo = :idArticolo"), @NamedQuery(name = "TmpVidimato.findByDescrizione", query = "SELECT t FROM TmpVidimato t WHERE t.descrizione = :descrizione"), @NamedQuery(name = "TmpVidimato.findByQuantita", query = "SELECT t FROM TmpVidimato t WHERE t.quantita = :quantita"), @NamedQuery(name = "TmpVidimato.findByPrezzo", query = "SELECT t FROM TmpVidimato t WHERE t.prezzo = :prezzo"), @NamedQuery(name = "TmpVidimato.findByProvvigione", query = "SELECT t FROM TmpVidimato t WHERE t.provvigione = :provvigione"), @NamedQuery(name = "TmpVidimato.findByCausale", query = "SELECT t FROM TmpVidimato t WHERE t.causale = :causale"), @NamedQuery(name = "TmpVidimato.findByCognomeNome", query = "SELECT t FROM TmpVidimato t WHERE t.cognomeNome = :cognomeNome"), @NamedQuery(name = "TmpVidimato.findByVia", query = "SELECT t FROM TmpVidimato t WHERE t.via = :via"), @NamedQuery(name = "TmpVidimato.findByComune", query = "SELECT t FROM TmpVidimato t WHERE t.comune = :comune"), @NamedQuery(name = "TmpVidimato.findByCap", query = "SELECT t FROM TmpVidimato t WHERE t.cap = :cap"), @NamedQuery(name = "TmpVidimato.findByProvincia", query = "SELECT t FROM TmpVidimato t WHERE t.provincia = :provincia"), @NamedQuery(name = "TmpVidimato.findByDocumento", query = "SELECT t FROM TmpVidimato t WHERE t.documento = :documento"), @NamedQuery(name = "TmpVidimato.findByDataEmissione", query = "SELECT t FROM TmpVidimato t WHERE t.dataEmissione = :dataEmissione"), @NamedQuery(name = "TmpVidimato.findByNumero", query = "SELECT t FROM TmpVidimato t WHERE t.numero = :numero"), @NamedQuery(name = "TmpVidimato.findByEmessoDa", query = "SELECT t FROM TmpVidimato t WHERE t.emessoDa = :emessoDa"), @NamedQuery(name = "TmpVidimato.findByDataOp", query = "SELECT t FROM TmpVidimato t WHERE t.dataOp = :dataOp"), @NamedQuery(name = "TmpVidimato.findByOraOp", query = "SELECT t FROM TmpVidimato t WHERE t.oraOp = :oraOp"), @NamedQuery(name = "TmpVidimato.findByTst", query = "SELECT t FROM TmpVidimato t WHERE t.tst = :tst"), @NamedQuery(name = "TmpVidimato.findByScaricato", query = "SELECT t FROM TmpVidimato t WHERE t.scaricato = :scaricato"), @NamedQuery(name = "TmpVidimato.findByStampato", query = "SELECT t FROM TmpVidimato t WHERE t.stampato = :stampato"), @NamedQuery(name = "TmpVidimato.findByIdopbackup", query = "SELECT t FROM TmpVidimato t WHERE t.idopbackup = :idopbackup"), @NamedQuery(name = "TmpVidimato.findByRegistrato", query = "SELECT t FROM TmpVidimato t WHERE t.registrato = :registrato")})
public class TmpVidimato implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key comes from sequence contatore_vidimato. With allocationSize 1 the provider asks the
    // sequence for every new id instead of reserving a block of ids in memory. The field stays
    // null until the provider assigns it on persist.
    @SequenceGenerator(name = "idTmpVid", sequenceName = "contatore_vidimato", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "idTmpVid")
    @Basic(optional = false)
    @NotNull
    @Column(name = "idv_operazione")
    private Long idvOperazione;
    // A nullable plain number with no relationship mapping, so JPA neither loads nor checks the
    // row it may point to.
    @Column(name = "idv_op_precedente")
    private Long idvOpPrecedente;
    // This is a primitive long, so an instance built with the no-arg constructor holds 0 rather
    // than null, and @NotNull can never fail on it. The same holds for quantita and for the
    // boolean flags scaricato, stampato and registrato, which start at 0 or false.
    @Basic(optional = false)
    @NotNull
    @Column(name = "id_articolo")
    private long idArticolo;
    // Because of @Size with min 1, bean validation rejects an empty string as well as null. Every
    // other required String column below follows the same min-1 rule, each with its own maximum,
    // for example 5 characters for cap.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 100)
    @Column(name = "descrizione")
    private String descrizione;
    @Basic(optional = false)
    @NotNull
    @Column(name = "quantita")
    private int quantita;
    // BigDecimal keeps the exact decimal digits of the amount. No precision or scale is declared,
    // so these come from the column as it exists in the database.
    @Basic(optional = false)
    @NotNull
    @Column(name = "prezzo")
    private BigDecimal prezzo;
    @Basic(optional = false)
    @NotNull
    @Column(name = "provvigione")
    private BigDecimal provvigione;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 40)
    @Column(name = "causale")
    private String causale;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 50)
    @Column(name = "cognome_nome")
    private String cognomeNome;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 40)
    @Column(name = "via")
    private String via;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 50)
    @Column(name = "comune")
    private String comune;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 5)
    @Column(name = "cap")
    private String cap;
    // provincia is the only String column without @NotNull. Since @Size ignores null, it may be
    // null or hold up to 2 characters, and unlike the required columns an empty string also
    // passes.
    @Size(max = 2)
    @Column(name = "provincia")
    private String provincia;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 40)
    @Column(name = "documento")
    private String documento;
    // TemporalType.DATE keeps only the calendar day. Any time of day set on this Date is dropped
    // when stored and comes back as the start of that day on reload.
    @Basic(optional = false)
    @NotNull
    @Column(name = "data_emissione")
    @Temporal(TemporalType.DATE)
    private Date dataEmissione;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 15)
    @Column(name = "numero")
    private String numero;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "emesso_da")
    private String emessoDa;
    // The operation instant is split across two columns: dataOp keeps only the day and oraOp only
    // the time of day, while tst keeps both. A caller that needs a single instant from the first
    // two must combine them itself.
    @Basic(optional = false)
    @NotNull
    @Column(name = "data_op")
    @Temporal(TemporalType.DATE)
    private Date dataOp;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ora_op")
    @Temporal(TemporalType.TIME)
    private Date oraOp;
    @Basic(optional = false)
    @NotNull
    @Column(name = "tst")
    @Temporal(TemporalType.TIMESTAMP)
    private Date tst;
    @Basic(optional = false)
    @NotNull
    @Column(name = "scaricato")
    private boolean scaricato;
    @Basic(optional = false)
    @NotNull
    @Column(name = "stampato")
    private boolean stampato;
    // A nullable plain id with no relationship mapping; the full constructor leaves it null.
    @Column(name = "idopbackup")
    private Long idopbackup;
    @Basic(optional = false)
    @NotNull
    @Column(name = "registrato")
    private boolean registrato;

    // JPA needs this constructor to instantiate loaded rows. Fields then start as null, 0 or false
    // until the provider or a setter fills them.
    public TmpVidimato() {
    }

    // Sets only the key, leaving the other columns null, 0 or false. Because equals reads only the
    // key, such an instance compares equal to any instance carrying the same id.
    public TmpVidimato(Long idvOperazione) {
        this.idvOperazione = idvOperazione;
    }

    // Takes exactly the twenty-one required columns and leaves the three nullable ones
    // (idvOpPrecedente, provincia, idopbackup) null. The Date arguments are stored by reference,
    // so changing the caller's Date object afterwards also changes this entity.
    public TmpVidimato(Long idvOperazione, long idArticolo, String descrizione, int quantita, BigDecimal prezzo, BigDecimal provvigione, String causale, String cognomeNome, String via, String comune, String cap, String documento, Date dataEmissione, String numero, String emessoDa, Date dataOp, Date oraOp, Date tst, boolean scaricato, boolean stampato, boolean registrato) {
        this.idvOperazione = idvOperazione;
        this.idArticolo = idArticolo;
        this.descrizione = descrizione;
        this.quantita = quantita;
        this.prezzo = prezzo;
        this.provvigione = provvigione;
        this.causale = causale;
        this.cognomeNome = cognomeNome;
        this.via = via;
        this.comune = comune;
        this.cap = cap;
        this.documento = documento;
        this.dataEmissione = dataEmissione;
        this.numero = numero;
        this.emessoDa = emessoDa;
        this.dataOp = dataOp;
        this.oraOp = oraOp;
        this.tst = tst;
        this.scaricato = scaricato;
        this.stampato = stampato;
        this.registrato = registrato;
    }

    public Long getIdvOperazione() {
        return idvOperazione;
    }

    public void setIdvOperazione(Long idvOperazione) {
        this.idvOperazione = idvOperazione;
    }

    public Long getIdvOpPrecedente() {
        return idvOpPrecedente;
    }

    public void setIdvOpPrecedente(Long idvOpPrecedente) {
        this.idvOpPrecedente = idvOpPrecedente;
    }

    public long getIdArticolo() {
        return idArticolo;
    }

    public void setIdArticolo(long idArticolo) {
        this.idArticolo = idArticolo;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public int getQuantita() {
        return quantita;
    }

    public void setQuantita(int quantita) {
        this.quantita = quantita;
    }

    public BigDecimal getPrezzo() {
        return prezzo;
    }

    public void setPrezzo(BigDecimal prezzo) {
        this.prezzo = prezzo;
    }

    public BigDecimal getProvvigione() {
        return provvigione;
    }

    public void setProvvigione(BigDecimal provvigione) {
        this.provvigione = provvigione;
    }

    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public String getCognomeNome() {
        return cognomeNome;
    }

    public void setCognomeNome(String cognomeNome) {
        this.cognomeNome = cognomeNome;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public Date getDataEmissione() {
        return dataEmissione;
    }

    public void setDataEmissione(Date dataEmissione) {
        this.dataEmissione = dataEmissione;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getEmessoDa() {
        return emessoDa;
    }

    public void setEmessoDa(String emessoDa) {
        this.emessoDa = emessoDa;
    }

    public Date getDataOp() {
        return dataOp;
    }

    public void setDataOp(Date dataOp) {
        this.dataOp = dataOp;
    }

    public Date getOraOp() {
        return oraOp;
    }

    public void setOraOp(Date oraOp) {
        this.oraOp = oraOp;
    }

    public Date getTst() {
        return tst;
    }

    public void setTst(Date tst) {
        this.tst = tst;
    }

    public boolean getScaricato() {
        return scaricato;
    }

    public void setScaricato(boolean scaricato) {
        this.scaricato = scaricato;
    }

    public boolean getStampato() {
        return stampato;
    }

    public void setStampato(boolean stampato) {
        this.stampato = stampato;
    }

    public Long getIdopbackup() {
        return idopbackup;
    }

    public void setIdopbackup(Long idopbackup) {
        this.idopbackup = idopbackup;
    }

    public boolean getRegistrato() {
        return registrato;
    }

    public void setRegistrato(boolean registrato) {
        this.registrato = registrato;
    }

    @Override
    public int hashCode() {
        // The hash is that of the key alone, or 0 while the key is null; for example, id 42 gives
        // 42. The value changes when persist assigns the id, so an instance added to a HashSet
        // before persisting sits in the bucket for 0.
        int hash = 0;
        hash += (idvOperazione != null ? idvOperazione.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TmpVidimato)) {
            // instanceof is false for null, so equals(null) returns false here. Subclass instances
            // pass this check.
            return false;
        }
        TmpVidimato other = (TmpVidimato) object;
        // Two instances match when both keys are null or the keys are equal by Long.equals; for
        // example, ids 7 and 7 match, while 7 and 8 do not. All non-key fields are ignored.
        if ((this.idvOperazione == null && other.idvOperazione != null) || (this.idvOperazione != null && !this.idvOperazione.equals(other.idvOperazione))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, for example "entities.TmpVidimato[ idvOperazione=15 ]", and shows
        // null before the id is assigned.
        return "entities.TmpVidimato[ idvOperazione=" + idvOperazione + " ]";
    }

}
