package briveria.ftp;

/**
 * Gestione aspetti FTP
 * 
 */
public class ftpSetup {

    //dati primari per la connessione al server FTP
    public static String host = "ftp.example";
    public static String port = "21";
    public static String username = "utente";
    public static String password = "PASSWORD";
}
