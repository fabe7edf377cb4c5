package briveria.updater;

import briveria.gui.DialogEsecuzioneInCorso;

public class evoUpdater {

    public static void doUpdate(DialogEsecuzioneInCorso ela) throws Exception {
        throw new UnsupportedOperationException("issue E");
    }

    public static void doUpdateClient(DialogEsecuzioneInCorso ela) throws Exception {
        throw new UnsupportedOperationException("issue E");
    }
}
