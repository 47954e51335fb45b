/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;

/**
 * Paints a frame of a web dialog. Invoked on an engine thread.
 */
@FunctionalInterface
public interface PaintWebDialogCallback {

    /**
     * Handles the request and returns the reply.
     */
    PaintDialog.Response on(PaintDialog.Request params);
}
