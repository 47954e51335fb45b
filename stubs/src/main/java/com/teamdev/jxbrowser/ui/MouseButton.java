/*
 * Stand-in for the browser core (not the real implementation): mouse buttons.
 */
package com.teamdev.jxbrowser.ui;

/**
 * A mouse button.
 */
public enum MouseButton {
    /** The primary (usually left) button. */
    PRIMARY,
    /** The middle button. */
    MIDDLE,
    /** The secondary (usually right) button. */
    SECONDARY,
    /** No button. */
    NO_BUTTON
}
