/*
 * Stand-in for the browser core (not the real implementation): shows a created popup.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.ui.Rect;

/**
 * Shows a created popup browser.
 */
@FunctionalInterface
public interface OpenPopupCallback extends BrowserCallback {

    /**
     * Handles the request and returns at once.
     */
    Response on(Params params);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The browser of the popup.
         */
        Browser popupBrowser();

        /**
         * The initial bounds of the popup; the size may be empty.
         */
        Rect initialBounds();
    }

    /**
     * The answer.
     */
    final class Response {

        private static final Response PROCEED = new Response();

        private Response() {
        }

        /**
         * Lets the popup go on.
         */
        public static Response proceed() {
            return PROCEED;
        }
    }
}
