/*
 * Non-modal, ownerless wait window with an indeterminate progress bar. run shows it and stop hides
 * it; because the window is non-modal, run returns at once so the caller can go on working.
 */
package briveria.gui;

import java.awt.Dimension;

import briveria.misc.Misc;

/** Avviso non modale mostrato durante un'elaborazione. */
public class DialogEsecuzioneInCorso extends javax.swing.JDialog {

    public DialogEsecuzioneInCorso() {
        super((java.awt.Frame) null, "Elaborazione in corso", false);
        initComponents();
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();

        // Closing from the frame does nothing, so only stop removes the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setBackground(Misc.getColoreSfondo());
        getContentPane().setLayout(new java.awt.BorderLayout(5, 5));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Elaborazione in corso, attendere...");
        getContentPane().add(jLabel1, java.awt.BorderLayout.CENTER);
        jProgressBar1.setIndeterminate(true);
        getContentPane().add(jProgressBar1, java.awt.BorderLayout.SOUTH);

        setSize(300, 90);
        Dimension pos = Misc.centraFinestra(getSize());
        setLocation(pos.width, pos.height);
    }

    public void run() {
        setVisible(true);
    }

    public void stop() {
        setVisible(false);
    }

    // Variables declaration
    private javax.swing.JLabel jLabel1;
    private javax.swing.JProgressBar jProgressBar1;
    // End of variables declaration
}
