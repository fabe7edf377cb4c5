package stubs.server;

// Sostituto del server degli aggiornamenti (registro RMI updates.example:42333, nome EvoUpdater) che
// briveria.updater.updateChecker interroga. Serve upinfos.zip e update.zip della cartella data come
// argomento; la build disponibile e' la voce "build" di upinfos.zip.

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import briveria.rmiStuff.FileTranfServer;
import briveria.updater.updateChecker;

public class ServerAggiornamenti implements FileTranfServer {

    static Registry registro;
    static ServerAggiornamenti server;
    final File cartella;

    ServerAggiornamenti(File cartella) {
        this.cartella = cartella;
    }

    @Override
    public boolean versionCheck(String codice, String build) throws RemoteException {
        File info = new File(cartella, updateChecker.updinfofilename);
        if (!info.exists()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(info)) {
            ZipEntry voce = zip.getEntry("build");
            String nuova = new String(zip.getInputStream(voce).readAllBytes(), "UTF-8").trim();
            System.out.println(codice + ": installata " + build + ", disponibile " + nuova);
            return Long.parseLong(nuova) > Long.parseLong(build.trim());
        } catch (IOException ex) {
            throw new RemoteException(info.getPath(), ex);
        }
    }

    @Override
    public byte[] getUpdateInfo(String codice) throws RemoteException {
        return leggi(updateChecker.updinfofilename);
    }

    @Override
    public byte[] getUpdate(String codice) throws RemoteException {
        return leggi(updateChecker.updfilename);
    }

    byte[] leggi(String nome) throws RemoteException {
        try {
            return Files.readAllBytes(new File(cartella, nome).toPath());
        } catch (IOException ex) {
            throw new RemoteException(nome, ex);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.rmi.server.hostname", updateChecker.updateServer);
        server = new ServerAggiornamenti(new File(args[0]));
        registro = LocateRegistry.createRegistry(42333);
        registro.rebind("EvoUpdater", UnicastRemoteObject.exportObject(server, 42333));
        System.out.println("EvoUpdater su " + updateChecker.updateServer + ":42333, cartella " + args[0]);
    }
}
