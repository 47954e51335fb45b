package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Default implementation of the {@link AlertCallback} which displays an alert dialog.
 */
public final class DefaultAlertCallback extends DefaultCallback implements
                                                                AlertCallback {

    public DefaultAlertCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // If the widget cannot run the task, the fallback still answers ok so the page never waits
        // on an alert that will not be shown.
        SafeExecutor.asyncExec(widget(), () -> {
            MessageBox dialog = new MessageBox(widget().getShell(), SWT.ICON_INFORMATION | SWT.OK);
            dialog.setText(params.title());
            dialog.setMessage(params.message());
            dialog.open();
            // An alert has one answer, however the box was closed.
            tell.ok();
        }, tell::ok);
    }
}
