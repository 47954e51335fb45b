/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;

/**
 * Gives focus away from the page. Invoked on an engine thread.
 */
@FunctionalInterface
public interface TakeFocusCallback {

    /**
     * Handles the request and returns the reply.
     */
    TakeFocus.Response on(TakeFocus.Request params);
}
