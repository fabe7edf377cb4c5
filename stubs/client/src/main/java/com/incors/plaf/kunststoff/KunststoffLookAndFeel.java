/*
 * Stand-in for the Kunststoff look-and-feel (not served by any registry): a Metal look-and-feel
 * under Kunststoff's name.
 */
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class KunststoffLookAndFeel extends MetalLookAndFeel {

    @Override
    public String getName() {
        return "Kunststoff";
    }

    @Override
    public String getID() {
        return "Kunststoff";
    }
}
