/*
 * Stand-in for the browser core (not the real implementation): asks whether to leave a page.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks whether to leave the current page.
 */
@FunctionalInterface
public interface BeforeUnloadCallback extends BrowserCallback {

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
         * The label of the leave button.
         */
        String leaveActionText();

        /**
         * The label of the stay button.
         */
        String stayActionText();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Leaves the page.
         */
        void leave();

        /**
         * Stays on the page.
         */
        void stay();
    }
}
