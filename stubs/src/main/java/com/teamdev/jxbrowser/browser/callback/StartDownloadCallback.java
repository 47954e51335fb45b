/*
 * Stand-in for the browser core (not the real implementation): asks where to save a download.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.download.Download;

import java.nio.file.Path;

/**
 * Asks where to save a download.
 */
@FunctionalInterface
public interface StartDownloadCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The download to start.
         */
        Download download();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Downloads to the given file.
         */
        void download(Path file);

        /**
         * Cancels the request.
         */
        void cancel();
    }
}
