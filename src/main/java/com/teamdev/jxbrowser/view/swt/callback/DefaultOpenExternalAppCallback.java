/*
 * Asks whether to open an external application, using a two-button dialog on the view's shell
 * opened on its UI thread. The open button calls open, while the cancel button, the default action
 * and the executor's fallback all answer cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * Default implementation of the {@link OpenExternalAppCallback}
 * which displays a confirmation dialog asking if the user wants to open the external application.
 */
public final class DefaultOpenExternalAppCallback extends DefaultCallback implements OpenExternalAppCallback {

    public DefaultOpenExternalAppCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action action) {
        SafeExecutor.asyncExec(widget(), () -> {
            // The message, title and both button labels are taken from params.
            MessageDialog dialog = MessageDialog.newBuilder(widget().getShell(), params.message())
                    .title(params.title())
                    .addButton(params.openActionText(), action::open, SWT.CR)
                    .addButton(params.cancelActionText(), action::cancel, SWT.ESC)
                    .defaultAction(action::cancel)
                    .build();
            dialog.open();
        }, action::cancel);
    }
}
