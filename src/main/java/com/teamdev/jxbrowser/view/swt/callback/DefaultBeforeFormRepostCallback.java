/*
 * Answers a request to repost form data with a two-button dialog built on the view's shell on its
 * UI thread. The repost button calls repost, while the cancel button, the dialog's default action
 * and the executor's fallback all answer cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * Default implementation of the {@link BeforeFormRepostCallback} which displays a confirmation
 * dialog asking if the form with POST data can be posted again.
 */
public final class DefaultBeforeFormRepostCallback extends DefaultCallback implements
                                                                           BeforeFormRepostCallback {

    public DefaultBeforeFormRepostCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            // Button labels and the title come from params. The buttons are tagged with SWT.CR and
            // SWT.ESC.
            MessageDialog dialog = MessageDialog.newBuilder(widget().getShell(), params.message())
                    .title(params.title())
                    .addButton(params.repostActionText(), tell::repost, SWT.CR)
                    .addButton(params.cancelActionText(), tell::cancel, SWT.ESC)
                    .defaultAction(tell::cancel)
                    .build();
            dialog.open();
        }, tell::cancel);
    }
}
