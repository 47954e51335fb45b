/*
 * Stand-in for the browser core (not the real implementation): asks to show form suggestions.
 */
package com.teamdev.jxbrowser.browser.callback.internal;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;

/**
 * Asks to show suggestions for a form field.
 */
@FunctionalInterface
public interface ShowSuggestionsCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The kind of the suggestions.
         */
        SuggestionsPopupType popupType();

        /**
         * The suggestions to show.
         */
        List<Suggestion> suggestions();

        /**
         * The location of the popup, relative to the view.
         */
        Point location();
    }

    /**
     * The answer to the request; the first answer counts, from any thread.
     */
    interface Action {

        /**
         * Accepts the given suggestion.
         */
        void accept(Suggestion suggestion);

        /**
         * Cancels the request.
         */
        void cancel();

        /**
         * Whether a suggestion was accepted or the request cancelled.
         */
        boolean isClosed();
    }
}
