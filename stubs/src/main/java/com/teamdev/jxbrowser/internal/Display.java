/*
 * Stand-in for the browser core (not the real implementation): a display id with its scale factor.
 */
package com.teamdev.jxbrowser.internal;

import com.google.common.base.Preconditions;

/**
 * An OS display: its id and its scale factor (device pixels per point).
 */
public final class Display {

    private static final String PRIMARY_ID = "primary";

    private final String id;
    private final double scaleFactor;

    private Display(String id, double scaleFactor) {
        this.id = id;
        this.scaleFactor = scaleFactor;
    }

    /**
     * Returns a display with the given id and scale factor.
     *
     * @throws IllegalArgumentException if the scale factor is not positive
     */
    public static Display newInstance(String id, double scaleFactor) {
        Preconditions.checkNotNull(id);
        Preconditions.checkArgument(scaleFactor > 0, "Scale factor must be positive: %s", scaleFactor);
        return new Display(id, scaleFactor);
    }

    /**
     * Returns the primary display. Its scale is the integer {@code GDK_SCALE} of the environment
     * when that is set to a positive number, and 1.0 otherwise.
     */
    public static Display primaryDisplay() {
        return new Display(PRIMARY_ID, environmentScale());
    }

    private static double environmentScale() {
        String gdkScale = System.getenv("GDK_SCALE");
        if (gdkScale != null) {
            try {
                int scale = Integer.parseInt(gdkScale.trim());
                if (scale > 0) {
                    return scale;
                }
            } catch (NumberFormatException ignored) {
                // Falls back to an unscaled screen.
            }
        }
        return 1.0;
    }

    /**
     * The id of this display.
     */
    public String id() {
        return id;
    }

    /**
     * The scale factor of this display; never 0.
     */
    public double scaleFactor() {
        return scaleFactor;
    }
}
