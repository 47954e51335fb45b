/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.Paint;

/**
 * Paints a frame of the view. Invoked on an engine thread.
 */
@FunctionalInterface
public interface PaintCallback {

    /**
     * Handles the request and returns the reply.
     */
    Paint.Response on(Paint.Request params);
}
