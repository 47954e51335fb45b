/*
 * Stand-in for the browser core (not the real implementation): asks for a file to open.
 */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;
import java.util.List;

/**
 * Asks for a file to open.
 */
@FunctionalInterface
public interface OpenFileCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The description of the file filter.
         */
        String filterDescription();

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
         * Opens the given file.
         */
        void open(Path file);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
