/*
 * Stand-in for the browser core (not the real implementation): a web dialog, such as the
 * list of a select element, shown over the view.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.internal.Peer;

import com.google.common.base.Preconditions;

/**
 * A dialog of the page. The engine side finds it with {@link BrowserImpl#webDialog(int)}.
 */
public final class WebDialog extends Peer {

    private final BrowserImpl browser;

    /**
     * Creates the dialog of the browser with the id the engine gave.
     */
    public WebDialog(BrowserImpl browser, int webDialogId) {
        this.browser = Preconditions.checkNotNull(browser);
        browser.register(this, webDialogId);
    }

    /**
     * The browser of this dialog.
     */
    public BrowserImpl browser() {
        return browser;
    }
}
