/*
 * Stand-in for the browser core (not the real implementation): asks to show a text replacement menu.
 */
package com.teamdev.jxbrowser.browser.callback.internal;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu;

import java.util.Optional;

/**
 * Asks to show the menu of replacements for the typed text.
 */
@FunctionalInterface
public interface ShowTextReplacementMenuCallback extends BrowserCallback {

    /**
     * Shows the menu and returns the chosen replacement.
     */
    Response on(ShowTextReplacementMenu.Request params);

    /**
     * The chosen replacement.
     */
    final class Response {

        private final String chosen;

        private Response(String chosen) {
            this.chosen = chosen;
        }

        /**
         * Answers with the given replacement; empty or null means none was chosen.
         */
        public static Response select(String chosen) {
            return new Response(chosen);
        }

        /**
         * The replacement as given to {@link #select}, empty if it was null.
         */
        public Optional<String> chosen() {
            return Optional.ofNullable(chosen);
        }
    }
}
