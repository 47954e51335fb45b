/*
 * Stand-in for the browser core (not the real implementation): the macOS text replacement
 * menu request.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

/**
 * Asks to show the text replacement menu of macOS.
 */
public final class ShowTextReplacementMenu {

    private ShowTextReplacementMenu() {
    }

    /**
     * The request.
     */
    public static final class Request {

        private final Rect occludedRect;
        private final String primaryString;
        private final List<String> suggestions;

        private Request(Rect occludedRect, String primaryString, List<String> suggestions) {
            this.occludedRect = occludedRect;
            this.primaryString = primaryString;
            this.suggestions = List.copyOf(suggestions);
        }

        /**
         * Creates a request.
         */
        public static Request of(Rect occludedRect, String primaryString, List<String> suggestions) {
            return new Request(occludedRect, primaryString, suggestions);
        }

        /**
         * The rectangle the menu must not cover.
         */
        public Rect occludedRect() {
            return occludedRect;
        }

        /**
         * The text typed so far.
         */
        public String primaryString() {
            return primaryString;
        }

        /**
         * The replacements to offer.
         */
        public List<String> suggestions() {
            return suggestions;
        }
    }
}
