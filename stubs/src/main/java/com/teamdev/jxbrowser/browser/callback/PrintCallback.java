/*
 * Stand-in for the browser core (not the real implementation): asks how to print a page.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks how to print the page.
 */
@FunctionalInterface
public interface PrintCallback extends BrowserCallback {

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
         * Lets the browser show its own print preview.
         */
        void showPrintPreview();
    }
}
