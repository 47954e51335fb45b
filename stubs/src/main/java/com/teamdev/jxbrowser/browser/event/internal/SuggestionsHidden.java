/*
 * Stand-in for the browser core (not the real implementation): the autofill suggestions were
 * hidden.
 */
package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import com.google.common.base.Preconditions;

/**
 * The page hid the autofill suggestions.
 */
public final class SuggestionsHidden {

    private final BrowserImpl browser;

    /**
     * Creates the event for the browser.
     */
    public SuggestionsHidden(BrowserImpl browser) {
        this.browser = Preconditions.checkNotNull(browser);
    }

    /**
     * The browser whose suggestions were hidden.
     */
    public BrowserImpl browser() {
        return browser;
    }
}
