/*
 * Maps each row of table valutazioni to a JPA entity holding a person's name, address parts,
 * phone, dates and notes. It also holds a mandatory many-to-one link to the Utenti entity through
 * column id_valutatore. The key comes from a database sequence on persist. Equality, hashing and
 * toString use that key alone. The short constructors leave several not-null columns unset, so
 * those must be filled through setters before the entity is valid for persisting. Only two named
 * queries are declared: fetch all rows, and fetch one row by key.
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
 * The only lookups declared are all rows and one row by idValutazione. Any other filter has to be
 * written as its own query.
 */
@Entity
@Table(name = "valutazioni")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Valutazioni.findAll", query = "SELECT v FROM Valutazioni v"), @NamedQuery(name = "Valutazioni.findByIdValutazione", query = "SELECT v FROM Valutazioni v WHERE v.idValutazione = :idValutazione")})
public class Valutazioni implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "data_nascita")
    @Temporal(TemporalType.DATE)
    private Date dataNascita;
    @Basic(optional = false)
    @NotNull
    @Column(name = "data_valutazione")
    @Temporal(TemporalType.DATE)
    private Date dataValutazione;
    // Unlike the required dates above, tst has neither @NotNull nor @Basic(optional = false), so
    // it may stay null.
    @Column(name = "tst")
    @Temporal(TemporalType.TIMESTAMP)
    private Date tst;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "tipo_ind")
    private String tipoInd;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 40)
    @Column(name = "nome_ind")
    private String nomeInd;
    // This field has no @NotNull, so null passes bean validation and @Size only caps it at 20
    // characters. @Basic(optional = false) is a mapping hint to the provider, not a bean
    // validation constraint. nomeCognome and indirizzo below are declared the same way.
    @Basic(optional = false)

    @Size(max = 20)
    @Column(name = "extciv_ind")
    private String extcivInd;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "civico_ind")
    private String civicoInd;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "nome")
    private String nome;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "cognome")
    private String cognome;

    // The key comes from sequence contatore_valutazioni, one value per request because
    // allocationSize is 1. The generator name id_val ties @GeneratedValue to this
    // @SequenceGenerator, and the field is null until persist.
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "id_val")
    @SequenceGenerator(name = "id_val", sequenceName = "contatore_valutazioni", allocationSize = 1)
    @Basic(optional = false)
    @NotNull
    @Column(name = "id_valutazione")
    private Long idValutazione;
    @Basic(optional = false)

    @Size(max = 50)
    @Column(name = "nome_cognome")
    private String nomeCognome;

    @Basic(optional = false)

    @Size(max = 40)
    @Column(name = "indirizzo")
    private String indirizzo;
    @Size(max = 10)
    @Column(name = "piano")
    private String piano;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 50)
    @Column(name = "comune")
    private String comune;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "telefono")
    private String telefono;
    @Column(name = "spese")
    private BigDecimal spese;
    // 2147483647 is Integer.MAX_VALUE, so this @Size check puts no practical limit on the length
    // of note.
    @Size(max = 2147483647)
    @Column(name = "note")
    private String note;
    // A nullable plain number with no relationship mapping, unlike idValutatore below.
    @Column(name = "id_cliente")
    private Integer idCliente;

    // A primitive boolean, so it is false until set and @NotNull never fails on it.
    @Basic(optional = false)
    @NotNull
    @Column(name = "gestita")
    private boolean gestita;
    @Column(name = "idopbackup")
    private Long idopbackup;

    // Joins column id_valutatore to the id_utente column of Utenti. No fetch type is given, so the
    // JPA default for many-to-one applies and the user is loaded eagerly. optional = false
    // declares that every row must reference a user, so a null idValutatore is not a valid state
    // for persisting.
    @JoinColumn(name = "id_valutatore", referencedColumnName = "id_utente")
    @ManyToOne(optional = false)
    private Utenti idValutatore;

    public Valutazioni() {
    }

    public Valutazioni(Long idValutazione) {
        this.idValutazione = idValutazione;
    }

    // Sets eight fields only. tipoInd, nomeInd, civicoInd, nome, cognome and idValutatore are also
    // required yet stay null here, so callers must set them before bean validation accepts the
    // entity. The Date arguments are stored by reference.
    public Valutazioni(Long idValutazione, String nomeCognome, Date dataNascita, Date dataValutazione, String indirizzo, String comune, String telefono, boolean gestita) {
        this.idValutazione = idValutazione;
        this.nomeCognome = nomeCognome;
        this.dataNascita = dataNascita;
        this.indirizzo = indirizzo;
        this.comune = comune;
        this.telefono = telefono;
        this.gestita = gestita;
        this.dataValutazione = dataValutazione;
    }

    public Long getIdValutazione() {
        return idValutazione;
    }

    public void setIdValutazione(Long idValutazione) {
        this.idValutazione = idValutazione;
    }

    public String getNomeCognome() {
        return nomeCognome;
    }

    public void setNomeCognome(String nomeCognome) {
        this.nomeCognome = nomeCognome;
    }

    public Date getDataNascita() {
        return dataNascita;
    }

    public void setDataNascita(Date dataNascita) {
        this.dataNascita = dataNascita;
    }

    public Date getDataValutazione() {
        return dataValutazione;
    }

    public void setDataValutazione(Date dataValutazione) {
        this.dataValutazione = dataValutazione;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPiano() {
        return piano;
    }

    public void setPiano(String piano) {
        this.piano = piano;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public BigDecimal getSpese() {
        return spese;
    }

    public void setSpese(BigDecimal spese) {
        this.spese = spese;
    }

    public Integer getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Integer idCliente) {
        this.idCliente = idCliente;
    }

    public boolean getGestita() {
        return gestita;
    }

    public void setGestita(boolean gestita) {
        this.gestita = gestita;
    }

    public Long getIdopbackup() {
        return idopbackup;
    }

    public void setIdopbackup(Long idopbackup) {
        this.idopbackup = idopbackup;
    }

    public Utenti getIdValutatore() {
        return idValutatore;
    }

    public void setIdValutatore(Utenti idValutatore) {
        this.idValutatore = idValutatore;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the key's Long hash, or 0 while the key is null; for example, id 42 gives
        // 42. It changes once the sequence assigns an id.
        hash += (idValutazione != null ? idValutazione.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Valutazioni)) {
            return false;
        }
        Valutazioni other = (Valutazioni) object;
        // Equality rests on the key alone: both null, or equal by Long.equals. For example, ids 5
        // and 5 match, while 5 and 6 do not.
        if ((this.idValutazione == null && other.idValutazione != null) || (this.idValutazione != null && !this.idValutazione.equals(other.idValutazione))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, for example "entities.Valutazioni[ idValutazione=5 ]".
        return "entities.Valutazioni[ idValutazione=" + idValutazione + " ]";
    }

    public String getTipoInd() {
        return tipoInd;
    }

    public void setTipoInd(String tipoInd) {
        this.tipoInd = tipoInd;
    }

    public String getNomeInd() {
        return nomeInd;
    }

    public void setNomeInd(String nomeInd) {
        this.nomeInd = nomeInd;
    }

    public String getExtcivInd() {
        return extcivInd;
    }

    public void setExtcivInd(String extcivInd) {
        this.extcivInd = extcivInd;
    }

    public String getCivicoInd() {
        return civicoInd;
    }

    public void setCivicoInd(String civicoInd) {
        this.civicoInd = civicoInd;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public Date getTst() {
        return tst;
    }

    public void setTst(Date tst) {
        this.tst = tst;
    }

}
