/*
 * Stand-in for the browser core (not the real implementation): new autofill suggestions.
 */
package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * The autofill suggestions of an open popup changed.
 */
public final class SuggestionsUpdated {

    private final BrowserImpl browser;
    private final List<Suggestion> suggestions;

    /**
     * Creates the event for the browser with the new suggestions.
     */
    public SuggestionsUpdated(BrowserImpl browser, List<Suggestion> suggestions) {
        this.browser = Preconditions.checkNotNull(browser);
        this.suggestions = List.copyOf(suggestions);
    }

    /**
     * The browser whose suggestions changed.
     */
    public BrowserImpl browser() {
        return browser;
    }

    /**
     * The new suggestions.
     */
    public List<Suggestion> suggestions() {
        return suggestions;
    }
}
