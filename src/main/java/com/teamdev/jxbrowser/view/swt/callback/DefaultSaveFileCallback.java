/*
 * Asks where to save a file through a native SWT save dialog shown on the UI thread, filtered to
 * the extensions the request accepts. The result goes to tell.save, or to tell.cancel when the
 * dialog is dismissed. tell::cancel is also asyncExec's other action.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.nio.file.Paths;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Shows native save dialog to get a path to save a file.
 *
 * @see SaveFileCallback
 */
public final class DefaultSaveFileCallback extends DefaultCallback
        implements SaveFileCallback {

    public DefaultSaveFileCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        asyncExec(widget(), () -> {
            var dialog = new FileDialog(widget().getShell(), SWT.SAVE);
            dialog.setFileName(params.suggestedFileName());
            // Acceptable extensions are grouped into a single filter
            // separated by ';'.
            var extensionBuilder = new StringBuilder();
            // For the extensions png and jpg this builds "*.png;*.jpg;"; with no extensions the
            // first filter is an empty string.
            params.acceptableExtensions()
                  .forEach(e -> extensionBuilder.append("*.").append(e).append(';'));
            var filterExtensions = new ArrayList<String>();
            filterExtensions.add(extensionBuilder.toString());
            // A second, catch-all filter is offered only when the request accepts any file type.
            if (params.acceptAll()) {
                filterExtensions.add("*.*");
            }
            dialog.setFilterExtensions(filterExtensions.toArray(new String[0]));
            // An empty directory leaves the dialog's own default location in place.
            if (!params.suggestedDirectory().isEmpty()) {
                dialog.setFilterPath(params.suggestedDirectory());
            }
            var filePath = dialog.open();
            if (filePath != null) {
                tell.save(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
