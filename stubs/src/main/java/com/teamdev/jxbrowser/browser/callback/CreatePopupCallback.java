/*
 * Stand-in for the browser core (not the real implementation): decides whether a popup is created.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Decides whether a popup browser is created.
 */
@FunctionalInterface
public interface CreatePopupCallback extends BrowserCallback {

    /**
     * Handles the request and returns the decision.
     */
    Response on(Params params);

    /**
     * The parameters of the request.
     */
    interface Params {
    }

    /**
     * The decision.
     */
    final class Response {

        private static final Response CREATE = new Response();

        private Response() {
        }

        /**
         * Creates the popup; it is then shown through {@link OpenPopupCallback}.
         */
        public static Response create() {
            return CREATE;
        }
    }
}
