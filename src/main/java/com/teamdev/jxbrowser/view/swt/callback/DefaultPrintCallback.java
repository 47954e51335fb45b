package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.PrintCallback;

/**
 * Prints the contents of a web page.
 *
 * @see PrintCallback
 */
public final class DefaultPrintCallback implements PrintCallback {

    /**
     * Displays the default print preview dialog.
     */
    @Override
    public void on(Params params, Action tell) {
        // Rendering of the preview is left to the browser itself.
        tell.showPrintPreview();
    }
}
