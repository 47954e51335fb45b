/*
 * Stand-in for the browser core (not the real implementation): key code helpers.
 */
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.KeyCode;

/**
 * Helpers for {@link KeyCode}s.
 */
public final class KeyCodes {

    private KeyCodes() {}

    /**
     * Returns the lower-case letter of a key from A to Z, or {@code '\0'} for any other key.
     */
    public static char toAlphabeticChar(KeyCode keyCode) {
        String name = keyCode.name();
        String prefix = "KEY_CODE_";
        if (name.length() == prefix.length() + 1) {
            char c = name.charAt(prefix.length());
            if (c >= 'A' && c <= 'Z') {
                return Character.toLowerCase(c);
            }
        }
        return '\0';
    }
}
