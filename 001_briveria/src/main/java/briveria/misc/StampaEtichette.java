package briveria.misc;

import briveria.eventi.GeneraEventoStampa;

/** Card del cliente: riempie il template e la manda alla stampante delle etichette. */
public class StampaEtichette {

    private int copie = 1;

    /** Riempie il template della card del cliente; restituisce il file da stampare. */
    public String preparaEtichetteCliente(int copie, String idCliente) {
        this.copie = copie;
        GestoreVariabiliTemplate.creaVariabile("cliente", idCliente);
        String outputFile = Misc.getOutputPathDocumento("card", "");
        new SostituisciTag(Misc.templatePath + Misc.templateCardCliente, outputFile);
        return outputFile;
    }

    public void stampaEtichette(String file) {
        new GeneraEventoStampa(file, copie, Misc.tipoStampaEtichette);
    }
}
