/*
 * Stand-in for the browser core (not the real implementation): headless toolkit detection.
 */
package com.teamdev.jxbrowser.internal.ui;

/**
 * Tells whether the UI toolkit runs without a display.
 */
public final class HeadlessToolkits {

    private HeadlessToolkits() {}

    /** Always {@code false} in the stand-in. */
    public static boolean isHeadlessToolkit() {
        return false;
    }
}
