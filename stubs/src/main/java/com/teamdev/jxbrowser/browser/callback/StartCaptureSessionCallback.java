/*
 * Stand-in for the browser core (not the real implementation): asks for a source to capture.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * Asks for a screen or window to capture.
 */
@FunctionalInterface
public interface StartCaptureSessionCallback extends BrowserCallback {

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
         * Lets the browser show its own source chooser.
         */
        void showSelectSourceDialog();
    }
}
