/*
 * Stand-in for the browser core (not the real implementation): asks whether to update a saved address.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.autofill.Profile;

/**
 * Asks whether to update a saved address.
 */
@FunctionalInterface
public interface UpdateUserDataProfileCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The saved address.
         */
        Profile originalProfile();

        /**
         * The new address.
         */
        Profile profile();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Updates the address.
         */
        void update();

        /**
         * Keeps the saved address.
         */
        void decline();
    }
}
