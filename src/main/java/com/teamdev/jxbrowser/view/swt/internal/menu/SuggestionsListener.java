/*
 * Forwards a browser's suggestion events to the open SuggestionsPopup for that browser. An update
 * event replaces the popup's list and a hide event disposes the popup; with no popup open, both
 * events are ignored. stopEventsProcessing needs an earlier startEventsProcessing, because it
 * unsubscribes the subscriptions stored there.
 */
package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsHidden;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsUpdated;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.event.Subscription;

public final class SuggestionsListener {

    private final Browser browser;

    /**
     * Set only by startEventsProcessing and stay null until then.
     */
    private Subscription subscriptionToUpdate;
    private Subscription subscriptionToHide;

    public SuggestionsListener(Browser browser) {
        Preconditions.checkNotNull(browser);
        this.browser = browser;
    }

    public void startEventsProcessing() {
        subscriptionToUpdate = browser.on(SuggestionsUpdated.class, this::onSuggestionsUpdated);
        subscriptionToHide = browser.on(SuggestionsHidden.class, this::onSuggestionsHidden);
    }

    public void stopEventsProcessing() {
        subscriptionToUpdate.unsubscribe();
        subscriptionToHide.unsubscribe();
    }

    private void onSuggestionsUpdated(SuggestionsUpdated event) {
        // Looks up the popup by the id of the browser in the event; the popup applies the new list
        // asynchronously on the UI thread.
        SuggestionsPopup.fromBrowser(event.browser().id())
                        .ifPresent(suggestionsPopup -> suggestionsPopup.updateSuggestions(event.suggestions()));
    }

    private void onSuggestionsHidden(SuggestionsHidden event) {
        // hide only schedules disposal on the UI thread; the popup removes its own registry entry
        // when disposed.
        SuggestionsPopup.fromBrowser(event.browser().id())
                        .ifPresent(SuggestionsPopup::hide);
    }
}
