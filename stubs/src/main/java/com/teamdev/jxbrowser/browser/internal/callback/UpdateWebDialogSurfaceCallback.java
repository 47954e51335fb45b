/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;

/**
 * Shows a new surface of a web dialog (macOS). Invoked on an engine thread.
 */
@FunctionalInterface
public interface UpdateWebDialogSurfaceCallback {

    /**
     * Handles the request and returns the reply.
     */
    UpdateDialogSurface.Response on(UpdateDialogSurface.Request params);
}
