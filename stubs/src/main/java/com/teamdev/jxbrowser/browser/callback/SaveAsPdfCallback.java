/*
 * Stand-in for the browser core (not the real implementation): asks where to save a page as PDF.
 */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

/**
 * Asks where to save the page as a PDF file.
 */
@FunctionalInterface
public interface SaveAsPdfCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The suggested file name.
         */
        String suggestedFileName();

        /**
         * The directory to start in.
         */
        Path suggestedDirectory();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Saves to the given file.
         */
        void save(Path file);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
