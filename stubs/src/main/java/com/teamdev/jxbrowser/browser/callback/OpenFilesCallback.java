/*
 * Stand-in for the browser core (not the real implementation): asks for files to open.
 */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;
import java.util.List;

/**
 * Asks for several files to open.
 */
@FunctionalInterface
public interface OpenFilesCallback extends BrowserCallback {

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
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Opens the given files.
         */
        void open(Path... files);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
