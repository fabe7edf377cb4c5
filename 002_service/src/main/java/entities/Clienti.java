/*
 * Maps a row of the clienti table, keyed by an Integer id. The named query Clienti.findByPattern
 * lists the clients whose nome_cognome matches a LIKE pattern, sorted by that name.
 */
package entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The :pattern value goes to LIKE unchanged, so any % or _ wildcard must already be in it. Sorting
 * by nomeCognome is why the test expects D'AMICO LEO before D'ANGELO PIA MARIA.
 */
@Entity
@Table(name = "clienti")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Clienti.findByPattern", query = "SELECT c FROM Clienti c WHERE c.nomeCognome LIKE :pattern ORDER BY c.nomeCognome")})
public class Clienti implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "id_cliente")
    private Integer idCliente;
    @Column(name = "nome_cognome")
    private String nomeCognome;
    @Column(name = "nome")
    private String nome;
    @Column(name = "cognome")
    private String cognome;
    // In the test data, the normalised client 990001 comes back as D'ANGELO PIA MARIA, built from
    // cognome and nome. The client 990002, which is not normalised, keeps its nome_cognome.
    @Column(name = "normalizzato")
    private boolean normalizzato;
    // TemporalType.DATE keeps only the day. The test expects the date in the reply as dd/MM/yyyy,
    // so 1970-02-03 comes out as 03/02/1970.
    @Column(name = "data_nascita")
    @Temporal(TemporalType.DATE)
    private Date dataNascita;
    @Column(name = "firmato_mandato")
    private boolean firmatoMandato;

    public Clienti() {
    }

    public Integer getIdCliente() {
        return idCliente;
    }

    public String getNomeCognome() {
        return nomeCognome;
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public boolean getNormalizzato() {
        return normalizzato;
    }

    public Date getDataNascita() {
        return dataNascita;
    }

    public boolean getFirmatoMandato() {
        return firmatoMandato;
    }

}
