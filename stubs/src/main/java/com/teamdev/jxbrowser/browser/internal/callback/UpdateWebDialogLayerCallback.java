/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;

/**
 * Shows a new layer of a web dialog (macOS). Invoked on an engine thread.
 */
@FunctionalInterface
public interface UpdateWebDialogLayerCallback {

    /**
     * Handles the request and returns the reply.
     */
    UpdateDialogLayer.Response on(UpdateDialogLayer.Request params);
}
