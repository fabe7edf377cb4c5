/*
 * Stand-in for edtFTPj 2's FileTransferClient (not served by any registry): the members the
 * project calls, handing the work on to Apache commons-net's FTPClient.
 */
package com.enterprisedt.net.ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FileTransferClient {

    private final FTPClient client = new FTPClient();
    private final AdvancedGeneralSettings settings = new AdvancedGeneralSettings();
    private final AdvancedFTPSettings ftpSettings = new AdvancedFTPSettings();
    private String remoteHost;
    private String userName;
    private String password;

    public void setRemoteHost(String host) {
        remoteHost = host;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setUserName(String user) {
        userName = user;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }

    public AdvancedGeneralSettings getAdvancedSettings() {
        return settings;
    }

    public AdvancedFTPSettings getAdvancedFTPSettings() {
        return ftpSettings;
    }

    public void connect() throws FTPException, IOException {
        client.connect(remoteHost);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            client.disconnect();
            throw new FTPException(client.getReplyString());
        }
        if (!client.login(userName, password)) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new FTPException(reply);
        }
        client.setFileType(FTP.BINARY_FILE_TYPE);
        // Only the buffer size is carried over from the general settings. The notify interval,
        // which in edtFTPj sets how many bytes pass between progress notifications, has no effect
        // in this stub.
        client.setBufferSize(settings.transferBufferSize);
        if (ftpSettings.connectMode == FTPConnectMode.PASV) {
            client.enterLocalPassiveMode();
        } else {
            client.enterLocalActiveMode();
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public String uploadFile(String localPath, String remoteFile) throws FTPException, IOException {
        try (InputStream in = new FileInputStream(localPath)) {
            if (!client.storeFile(remoteFile, in)) {
                throw new FTPException(client.getReplyString());
            }
        }
        return remoteFile;
    }

    public boolean exists(String remoteFile) throws FTPException, IOException {
        return client.listFiles(remoteFile).length > 0;
    }

    public void disconnect() throws FTPException, IOException {
        if (client.isConnected()) {
            client.logout();
            client.disconnect();
        }
    }
}
