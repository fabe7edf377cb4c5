/*
 * Stand-in for edtFTPj 2's general transfer settings of FileTransferClient.getAdvancedSettings().
 */
package com.enterprisedt.net.ftp;

public class AdvancedGeneralSettings {

    int transferBufferSize = 16384;
    long transferNotifyInterval;

    public void setTransferBufferSize(int size) {
        transferBufferSize = size;
    }

    public void setTransferNotifyInterval(long interval) {
        transferNotifyInterval = interval;
    }
}
