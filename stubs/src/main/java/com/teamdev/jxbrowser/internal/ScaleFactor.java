/*
 * Stand-in for the browser core (not the real implementation): the scale factor of a display.
 */
package com.teamdev.jxbrowser.internal;

/**
 * Scale factors of displays.
 */
public final class ScaleFactor {

    private ScaleFactor() {
    }

    /**
     * Returns the scale factor of the display with the given id. The stand-in knows one display,
     * so it returns the primary display's scale; never 0.
     */
    public static double forDisplay(String displayId) {
        return Display.primaryDisplay().scaleFactor();
    }
}
