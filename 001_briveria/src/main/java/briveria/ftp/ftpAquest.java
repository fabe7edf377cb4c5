/*
 * Static FTP connection settings: host and port are fixed, and the user name and password come
 * from Misc.getImpostazione when the class loads.
 */
package briveria.ftp;

import briveria.misc.Misc;

public class ftpAquest {

    public static String host = "files.example";
    public static String port = "21";
    public static String username = Misc.getImpostazione("ftpAquest.utente");
    public static String password = Misc.getImpostazione("ftpAquest.password");
    
}
