package com.teamdev.jxbrowser.view.swt.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.DefaultCallback;
import com.teamdev.jxbrowser.view.swt.internal.menu.SuggestionsPopup;

/**
 * The default implementation of the callback handler to show the suggestions popup for the
 * current editable element.
 */
public final class DefaultShowSuggestionsCallback extends DefaultCallback
        implements ShowSuggestionsCallback {

    public DefaultShowSuggestionsCallback(BrowserView parent) {
        super(parent);
    }

    /**
     * Each request builds and shows a new popup.
     */
    @Override
    public void on(Params params, Action tell) {
        new SuggestionsPopup(widget(), params, tell).show();
    }
}
