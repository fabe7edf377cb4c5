/*
 * Stand-in for edtFTPj 2's FTP settings of FileTransferClient.getAdvancedFTPSettings().
 */
package com.enterprisedt.net.ftp;

public class AdvancedFTPSettings {

    FTPConnectMode connectMode = FTPConnectMode.PASV;

    public void setConnectMode(FTPConnectMode mode) {
        connectMode = mode;
    }
}
