/*
 * Answers a JavaScript confirm with a native OK/Cancel message box opened on the view's UI thread.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Default {@link ConfirmCallback} which displays a standard confirmation dialog.
 */
public final class DefaultConfirmCallback extends DefaultCallback implements ConfirmCallback {

    public DefaultConfirmCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageBox dialog = new MessageBox(widget().getShell(), SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
            dialog.setText(params.title());
            dialog.setMessage(params.message());
            int result = dialog.open();
            // Only an OK result answers ok; any other result, including closing the box, answers
            // cancel, and so does the executor's fallback.
            if (result == SWT.OK) {
                tell.ok();
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
