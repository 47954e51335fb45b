/*
 * Shows a native folder picker on the view's UI thread and answers with the chosen folder, or with
 * cancel when none is picked or the executor's fallback runs.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * Displays the select folder dialog.
 */
public final class DefaultOpenFolderCallback extends DefaultCallback implements OpenFolderCallback {

    public DefaultOpenFolderCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action action) {
        SafeExecutor.asyncExec(widget(), () -> {
            DirectoryDialog dialog = new DirectoryDialog(widget().getShell(), SWT.NONE);

            // An empty suggested directory leaves the dialog's starting folder unset.
            if (!params.suggestedDirectory().isEmpty()) {
                dialog.setFilterPath(params.suggestedDirectory());
            }
            String selectedDir = dialog.open();
            // DirectoryDialog.open returns null when the user cancels.
            if (selectedDir != null) {
                action.open(Paths.get(selectedDir));
            } else {
                action.cancel();
            }
        }, action::cancel);
    }
}
