/*
 * A Java RMI remote interface for comparing a build with the server's and fetching update data as
 * raw bytes.
 */
package briveria.rmiStuff;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Interfaccia remota del server degli aggiornamenti. */
public interface FileTranfServer extends Remote {

    boolean versionCheck(String codice, String build) throws RemoteException;

    byte[] getUpdateInfo(String codice) throws RemoteException;

    byte[] getUpdate(String codice) throws RemoteException;
}
