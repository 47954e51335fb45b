/*
 * Stand-in for the browser core (not the real implementation): asks whether to send a form again.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks whether to send the form data again.
 */
@FunctionalInterface
public interface BeforeFormRepostCallback extends BrowserCallback {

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
         * The label of the repost button.
         */
        String repostActionText();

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
         * Sends the form data again.
         */
        void repost();

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
