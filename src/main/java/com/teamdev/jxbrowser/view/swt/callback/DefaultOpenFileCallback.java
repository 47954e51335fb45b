/*
 * Shows a native single-file open dialog on the view's UI thread and answers with the chosen path,
 * or with cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Displays the open file dialog.
 */
public final class DefaultOpenFileCallback extends DefaultCallback implements OpenFileCallback {

    public DefaultOpenFileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action action) {
        SafeExecutor.asyncExec(widget(), () -> {
            FileDialog dialog = new FileDialog(widget().getShell(), SWT.OPEN);
            // The filter description is shown as the dialog title.
            dialog.setText(params.filterDescription());

            StringBuilder builder = new StringBuilder();
            // Joins the extensions into one filter, for example png and jpg give "*.png;*.jpg;".
            // An empty list gives an empty filter string.
            params.acceptableExtensions().forEach(extension -> builder.append("*.")
                    .append(extension)
                    .append(';'));

            List<String> extensions = new ArrayList<>();
            extensions.add(builder.toString());
            // Adds a second "*.*" filter only when params allow any file type.
            if (params.acceptAll()) {
                extensions.add("*.*");
            }
            dialog.setFilterExtensions(extensions.toArray(new String[0]));

            // An empty suggested directory leaves the dialog's starting folder unset.
            if (!params.suggestedDirectory().isEmpty()) {
                dialog.setFilterPath(params.suggestedDirectory());
            }
            String filePath = dialog.open();
            // FileDialog.open returns null when the user cancels, so null answers cancel.
            if (filePath != null) {
                action.open(Paths.get(filePath));
            } else {
                action.cancel();
            }
        }, action::cancel);
    }
}
