/*
 * Asks where to store a download using a native SWT save dialog on the UI thread, preset to the
 * download's suggested file name. A chosen path starts the download through tell.download.
 * Dismissing the dialog, or asyncExec's other action, cancels it.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Shows native save dialog to get a path to save a file.
 *
 * @see StartDownloadCallback
 */
public final class DefaultStartDownloadCallback extends DefaultCallback
        implements StartDownloadCallback {

    public DefaultStartDownloadCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        asyncExec(widget(), () -> {
            var dialog = new FileDialog(widget().getShell(), SWT.SAVE);
            // A single catch-all filter is set, so no file type is hidden in the dialog.
            dialog.setFilterExtensions(new String[]{"*.*"});
            dialog.setFileName(params.download()
                                     .target()
                                     .suggestedFileName());
            // This makes SWT ask for confirmation before an existing file that was chosen is
            // overwritten.
            dialog.setOverwrite(true);
            var filePath = dialog.open();
            if (filePath != null) {
                tell.download(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
