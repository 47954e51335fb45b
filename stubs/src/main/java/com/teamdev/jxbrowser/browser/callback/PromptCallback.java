/*
 * Stand-in for the browser core (not the real implementation): answers a JavaScript prompt.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Shows a JavaScript prompt.
 */
@FunctionalInterface
public interface PromptCallback extends BrowserCallback {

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
         * The initial text of the input; may be empty.
         */
        String text();

        /**
         * The label of the OK button.
         */
        String okActionText();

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
         * Answers with the given text.
         */
        void ok(String input);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
