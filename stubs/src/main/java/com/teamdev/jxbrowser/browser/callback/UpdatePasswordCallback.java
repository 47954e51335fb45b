/*
 * Stand-in for the browser core (not the real implementation): asks whether to update a saved password.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks whether to update the saved password of a login.
 */
@FunctionalInterface
public interface UpdatePasswordCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The login of the password.
         */
        String login();

        /**
         * The URL of the page.
         */
        String url();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Updates the password.
         */
        void update();

        /**
         * Does not update the password.
         */
        void ignore();
    }
}
