/*
 * Stand-in for edtFTPj 2's FTPConnectMode: active or passive data connections.
 */
package com.enterprisedt.net.ftp;

public enum FTPConnectMode {
    ACTIVE, PASV
}
