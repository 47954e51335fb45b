/*
 * Stand-in for the browser core (not the real implementation): answers a JavaScript alert.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Shows a JavaScript alert.
 */
@FunctionalInterface
public interface AlertCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The dialog title.
         */
        String title();

        /**
         * The dialog message.
         */
        String message();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Closes the alert.
         */
        void ok();
    }
}
