/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;

/**
 * Starts a drag of the page's data out of the view. Invoked on an engine thread.
 */
@FunctionalInterface
public interface StartDragCallback {

    /**
     * Handles the request and returns the reply.
     */
    StartDrag.Response on(StartDrag.Request params);
}
