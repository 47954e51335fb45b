package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;

/**
 * Asks the user to choose a color by displaying a color chooser dialog.
 *
 * @see SelectColorCallback
 */
public final class DefaultSelectColorCallback extends DefaultCallback
        implements SelectColorCallback {

    public DefaultSelectColorCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        // The browser shows its own color chooser; the view is not used.
        tell.showDialog();
    }
}
