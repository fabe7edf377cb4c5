/*
 * Borderless startup window with a centred "Avvio in corso..." label over an indeterminate
 * progress bar; run shows it and stop hides it without disposing it.
 */
package briveria.gui;

import java.awt.Dimension;

import briveria.misc.Misc;

/** Finestrella mostrata durante l'avvio del programma. */
public class StartProgress extends javax.swing.JWindow {

    public StartProgress() {
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();

        jPanel1.setBackground(Misc.getColoreSfondo());
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY));
        jPanel1.setLayout(new java.awt.BorderLayout(5, 5));
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Avvio in corso...");
        jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);
        jProgressBar1.setIndeterminate(true);
        jPanel1.add(jProgressBar1, java.awt.BorderLayout.SOUTH);
        getContentPane().add(jPanel1);

        setSize(260, 70);
        Dimension pos = Misc.centraFinestra(getSize());
        // centraFinestra returns the top-left corner, which is then moved 150 pixels down: on a
        // 1920 by 1080 screen the 260 by 70 window lands at (830, 505 + 150 = 655).
        setLocation(pos.width, pos.height + 150);
    }

    public void run() {
        setVisible(true);
    }

    public void stop() {
        setVisible(false);
    }

    // Variables declaration
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JProgressBar jProgressBar1;
    // End of variables declaration
}
