/*
 * Answers a prompt request with a text-input dialog built on the UI thread through asyncExec, with
 * tell::cancel handed to asyncExec as its other action. The OK button, bound to Enter, reports the
 * typed text through tell.ok. The Cancel button (Escape) and the default action both cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dialog.PromptDialog;

import org.eclipse.swt.SWT;

/**
 * Shows the message prompt to the user.
 *
 * @see PromptCallback
 */
public final class DefaultPromptCallback extends DefaultCallback
        implements PromptCallback {

    public DefaultPromptCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        asyncExec(widget(), () -> {
            // The dialog is parented to the shell of widget(), so it opens over the browser's
            // window.
            var dialog = PromptDialog.newBuilder(widget().getShell(),
                                                 params.message())
                                     .title(params.title())
                                     .initialText(params.text())
                                     .addButton(params.okActionText(),
                                                d -> tell.ok(d.userInput()),
                                                SWT.CR)
                                     .addButton(params.cancelActionText(),
                                                tell::cancel, SWT.ESC)
                                     .defaultAction(tell::cancel)
                                     .build();
            dialog.open();
        }, tell::cancel);
    }
}
