package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.RequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;

/**
 * Asks the user to enter a password to open the specified PDF.
 *
 * @see RequestPdfDocumentPasswordCallback
 */
public final class DefaultRequestPdfDocumentPasswordCallback
        extends DefaultCallback
        implements RequestPdfDocumentPasswordCallback {

    public DefaultRequestPdfDocumentPasswordCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        // The browser shows its own password dialog; no SWT widget is used here.
        tell.showPasswordDialog();
    }
}
