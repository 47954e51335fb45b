/*
 * Stand-in for the browser core (not the real implementation): asks whether to save an address.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.autofill.Profile;

/**
 * Asks whether to save an address entered in a form.
 */
@FunctionalInterface
public interface SaveUserDataProfileCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The address to save.
         */
        Profile profile();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Saves the address.
         */
        void save();

        /**
         * Does not save the address.
         */
        void decline();
    }
}
