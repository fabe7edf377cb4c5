package briveria.ftp;

import briveria.misc.Misc;

/**
 * Gestione aspetti FTP
 * 
 */
public class ftpSetup {

    //dati primari per la connessione al server FTP (utente e password dalle impostazioni)
    public static String host = "ftp.example";
    public static String port = "21";
    public static String username = Misc.getImpostazione("ftpSetup.utente");
    public static String password = Misc.getImpostazione("ftpSetup.password");
}
