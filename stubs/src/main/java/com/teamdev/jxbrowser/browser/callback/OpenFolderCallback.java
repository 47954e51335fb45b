/*
 * Stand-in for the browser core (not the real implementation): asks for a folder to open.
 */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

/**
 * Asks for a folder to open.
 */
@FunctionalInterface
public interface OpenFolderCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The directory to start in; empty if none.
         */
        String suggestedDirectory();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Opens the given folder.
         */
        void open(Path folder);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
