/*
 * Asks for the PDF target path with a native SWT save dialog opened on the UI thread, preset to
 * the suggested file name and directory. A chosen path is passed to tell.save, and dismissing the
 * dialog gives tell.cancel. tell::cancel is also the other action handed to asyncExec.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Shows native save dialog to get a path to save a PDF.
 *
 * @see SaveAsPdfCallback
 */
public final class DefaultSaveAsPdfCallback extends DefaultCallback
        implements SaveAsPdfCallback {

    public DefaultSaveAsPdfCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        asyncExec(widget(), () -> {
            var dialog = new FileDialog(widget().getShell(), SWT.SAVE);
            dialog.setFileName(params.suggestedFileName());
            dialog.setFilterPath(params.suggestedDirectory().toString());
            // FileDialog.open blocks until the dialog closes and returns null when the user
            // cancels.
            var filePath = dialog.open();
            if (filePath != null) {
                tell.save(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
