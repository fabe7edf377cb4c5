/*
 * Maps the utenti table by its Integer key id_utente alone. There is no other mapped column and no
 * accessor, so JPA can only locate a user row by that id.
 */
package entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "utenti")
@XmlRootElement
public class Utenti implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "id_utente")
    private Integer idUtente;

    public Utenti() {
    }

}
