/*
 * Stand-in for the browser core (not the real implementation): asks where to save a file.
 */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;
import java.util.List;

/**
 * Asks where to save a file.
 */
@FunctionalInterface
public interface SaveFileCallback extends BrowserCallback {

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
         * The accepted file extensions, without a dot.
         */
        List<String> acceptableExtensions();

        /**
         * Whether files of any type are accepted too.
         */
        boolean acceptAll();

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
         * Saves to the given file.
         */
        void save(Path file);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
