/*
 * Stand-in for the browser core (not the real implementation): a callback the engine invokes.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;

/**
 * Creates a web dialog. Invoked on an engine thread.
 */
@FunctionalInterface
public interface CreateWebDialogCallback {

    /**
     * Handles the request and returns the reply.
     */
    CreateWebDialog.Response on(CreateWebDialog.Request params);
}
