/*
 * Stand-in for the browser core (not the real implementation): asks whether to save a password.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks whether to save the password entered for a login.
 */
@FunctionalInterface
public interface SavePasswordCallback extends BrowserCallback {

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
         * Saves the password.
         */
        void save();

        /**
         * Never saves passwords for this site.
         */
        void neverSave();

        /**
         * Does not save the password this time.
         */
        void ignore();
    }
}
