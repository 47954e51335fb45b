/*
 * Stand-in for the browser core (not the real implementation): asks for a client certificate.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.net.tls.Certificate;

import java.util.List;

/**
 * Asks for a client certificate to send to a server.
 */
@FunctionalInterface
public interface SelectClientCertificateCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The certificates to choose from.
         */
        List<Certificate> certificates();

        /**
         * The dialog title.
         */
        String title();

        /**
         * The dialog message.
         */
        String message();

        /**
         * The label of the select button.
         */
        String selectActionText();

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
         * Selects the certificate at the given index of the list.
         */
        void select(int index);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
