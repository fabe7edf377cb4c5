/*
 * Stand-in for edtFTPj 2's FTPException (the library is not served by any registry):
 * the error of an FTP reply, as the project's code catches it.
 */
package com.enterprisedt.net.ftp;

public class FTPException extends Exception {

    public FTPException(String msg) {
        super(msg);
    }
}
