/*
 * Stand-in for the browser core (not the real implementation): where a key sits on the keyboard.
 */
package com.teamdev.jxbrowser.ui;

/**
 * The location of a key that exists more than once on the keyboard.
 */
public enum KeyLocation {
    /** A key with a single location. */
    STANDARD,
    /** The left one of a pair. */
    LEFT,
    /** The right one of a pair. */
    RIGHT,
    /** A key of the numeric keypad. */
    NUMERIC_KEYPAD
}
