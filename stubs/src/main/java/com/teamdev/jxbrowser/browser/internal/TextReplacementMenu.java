/*
 * Stand-in for the browser core (not the real implementation): the macOS text replacement
 * menu. It only compiles here: it is reached on macOS alone.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

/**
 * The native text replacement menu of macOS.
 */
public final class TextReplacementMenu {

    private TextReplacementMenu() {
    }

    /**
     * Shows the menu and returns the chosen text.
     *
     * @throws UnsupportedOperationException always, as there is no such menu here
     */
    public static String show(long nativeViewHandle, Rect occludedRect, String primaryString,
                              List<String> suggestions) {
        throw new UnsupportedOperationException("The text replacement menu exists on macOS only.");
    }
}
