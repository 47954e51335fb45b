/*
 * Shows a native multi-select open dialog on the view's UI thread and answers with the full paths
 * of all selected files, or with cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Displays the open file dialog with the multiple selection support.
 */
public final class DefaultOpenFilesCallback extends DefaultCallback implements OpenFilesCallback {

    public DefaultOpenFilesCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action action) {
        SafeExecutor.asyncExec(widget(), () -> {
            FileDialog dialog = new FileDialog(widget().getShell(), SWT.OPEN | SWT.MULTI);
            dialog.setText(params.filterDescription());

            StringBuilder builder = new StringBuilder();
            // Builds the same joined filter as the single-file dialog, for example "*.png;*.jpg;".
            params.acceptableExtensions().forEach(extension -> builder.append("*.")
                    .append(extension)
                    .append(';'));
            // Unlike the single-file dialog, "*.*" is always offered as the second filter.
            dialog.setFilterExtensions(new String[]{builder.toString(), "*.*"});

            if (dialog.open() != null) {
                // getFileNames returns names without a folder, so each name is joined to
                // getFilterPath. For example, folder /tmp/docs with a.txt and b.txt gives
                // /tmp/docs/a.txt and /tmp/docs/b.txt.
                action.open(Arrays.stream(dialog.getFileNames())
                        .map(fileName -> Paths.get(dialog.getFilterPath() + File.separator + fileName))
                        .toArray(Path[]::new));
            } else {
                action.cancel();
            }
        }, action::cancel);
    }
}
