/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;

/**
 * Shows a new surface of the view (macOS). Invoked on an engine thread.
 */
@FunctionalInterface
public interface UpdateSurfaceCallback {

    /**
     * Handles the request and returns the reply.
     */
    UpdateSurface.Response on(UpdateSurface.Request params);
}
