package briveria.eventi;

import java.util.EventObject;

/** Richiesta di stampa di un file: copie e tipo di stampa (che sceglie la stampante). */
public class EventoStampa extends EventObject {

    private final String file;
    private final int copie;
    private final String tipoStampa;

    public EventoStampa(Object sorgente, String file, int copie, String tipoStampa) {
        super(sorgente);
        this.file = file;
        this.copie = copie;
        this.tipoStampa = tipoStampa;
    }

    public String getFile() {
        return file;
    }

    public int getCopie() {
        return copie;
    }

    public String getTipoStampa() {
        return tipoStampa;
    }
}
