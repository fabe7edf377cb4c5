package briveria.ftp;

public class ftpAquest {

    public static String host = "files.example";
    public static String port = "21";
    public static String username = "ftp_user";
    public static String password = "PASSWORD_PLACEHOLDER";
    
}
