/*
 * Stand-in for the browser core (not the real implementation): asks for the password of a PDF document.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks for the password of a PDF document.
 */
@FunctionalInterface
public interface RequestPdfDocumentPasswordCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Lets the browser show its own password dialog.
         */
        void showPasswordDialog();
    }
}
