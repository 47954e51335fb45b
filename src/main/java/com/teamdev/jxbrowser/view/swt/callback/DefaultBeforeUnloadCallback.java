package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * Default implementation of the {@link BeforeUnloadCallback}
 * which displays a confirmation dialog asking if the user wants
 * to leave the current page and navigate to the next one.
 */
public final class DefaultBeforeUnloadCallback extends DefaultCallback implements BeforeUnloadCallback {

    public DefaultBeforeUnloadCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action userAction) {
        SafeExecutor.asyncExec(widget(), () -> {
            // Enter leaves and Escape stays. Closing the dialog, or being unable to show it, keeps
            // the user on the page.
            MessageDialog dialog = MessageDialog.newBuilder(widget().getShell(), params.message())
                    .title(params.title())
                    .addButton(params.leaveActionText(), userAction::leave, SWT.CR)
                    .addButton(params.stayActionText(), userAction::stay, SWT.ESC)
                    .defaultAction(userAction::stay)
                    .build();
            dialog.open();
        }, userAction::stay);
    }
}
