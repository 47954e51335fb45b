/*
 * Answers a text replacement menu request by showing a native menu over the view's window and
 * returning the chosen string as the response.
 */
package com.teamdev.jxbrowser.view.swt.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.browser.internal.TextReplacementMenu;
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.DefaultCallback;
import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

public final class DefaultShowTextReplacementMenuCallback extends DefaultCallback
        implements ShowTextReplacementMenuCallback {

    public DefaultShowTextReplacementMenuCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public Response on(ShowTextReplacementMenu.Request params) {
        // The menu is anchored to the native handle of the view's widget, and whatever string
        // TextReplacementMenu.show returns is passed unchanged to Response.select.
        String chosen = TextReplacementMenu.show(
                NativeWindow.handle(widget()),
                params.occludedRect(),
                params.primaryString(),
                params.suggestions());
        return Response.select(chosen);
    }
}
