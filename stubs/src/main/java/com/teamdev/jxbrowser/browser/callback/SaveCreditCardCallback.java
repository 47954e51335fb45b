/*
 * Stand-in for the browser core (not the real implementation): asks whether to save a credit card.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.autofill.CreditCard;

/**
 * Asks whether to save a credit card entered in a form.
 */
@FunctionalInterface
public interface SaveCreditCardCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The credit card to save.
         */
        CreditCard creditCard();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Saves the card.
         */
        void save();

        /**
         * Does not save the card.
         */
        void decline();
    }
}
