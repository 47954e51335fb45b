/*
 * Stand-in for the browser core (not the real implementation): answers a JavaScript confirm.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Shows a JavaScript confirm dialog.
 */
@FunctionalInterface
public interface ConfirmCallback extends BrowserCallback {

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
         * Confirms.
         */
        void ok();

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
