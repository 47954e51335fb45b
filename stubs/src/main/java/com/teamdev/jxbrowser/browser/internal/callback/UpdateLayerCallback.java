/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer;

/**
 * Shows a new layer of the view (macOS). Invoked on an engine thread.
 */
@FunctionalInterface
public interface UpdateLayerCallback {

    /**
     * Handles the request and returns the reply.
     */
    UpdateLayer.Response on(UpdateLayer.Request params);
}
