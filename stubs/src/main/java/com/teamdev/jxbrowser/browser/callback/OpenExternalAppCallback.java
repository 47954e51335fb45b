/*
 * Stand-in for the browser core (not the real implementation): asks whether to open an external application.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks whether to open a link in an external application.
 */
@FunctionalInterface
public interface OpenExternalAppCallback extends BrowserCallback {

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

        /**
         * The label of the open button.
         */
        String openActionText();

        /**
         * The label of the cancel button.
         */
        String cancelActionText();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Opens the external application.
         */
        void open();

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
