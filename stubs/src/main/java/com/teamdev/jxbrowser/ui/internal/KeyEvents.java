/*
 * Stand-in for the browser core (not the real implementation): key event helpers.
 */
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * Helpers for key events.
 */
public final class KeyEvents {

    private KeyEvents() {}

    /**
     * Tells whether this is a macOS access-key combination: a letter key with Control and Alt
     * held and Meta not held.
     */
    public static boolean isMacAccessKey(KeyCode keyCode, KeyModifiers modifiers) {
        return KeyCodes.toAlphabeticChar(keyCode) != '\0'
                && modifiers.isControlDown()
                && modifiers.isAltDown()
                && !modifiers.isMetaDown();
    }
}
