/*
 * Offers to save an address profile from a submitted form, using a message dialog built on the UI
 * thread from the profile's bubble text. Save (Enter) calls tell.save, while No, thanks (Escape)
 * and the default action call tell.decline. The other action handed to asyncExec is tell::save,
 * not decline.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.internal.Bubbles.createSaveAddressBubbleMessage;
import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * Allows to process the user data profile submitted within a web form.
 *
 * @see SaveUserDataProfileCallback
 */
public final class DefaultSaveUserDataProfileCallback extends DefaultCallback
        implements SaveUserDataProfileCallback {

    public DefaultSaveUserDataProfileCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        asyncExec(widget(), () -> {
            var message = createSaveAddressBubbleMessage(params.profile());
            // The dialog is parented to the shell of widget(), and its title is fixed text rather
            // than taken from the request.
            var dialog = MessageDialog.newBuilder(widget().getShell(), message)
                                      .title("Save address")
                                      .addButton("Save", tell::save,
                                                 SWT.CR)
                                      .addButton("No, thanks", tell::decline,
                                                 SWT.ESC)
                                      .defaultAction(tell::decline)
                                      .build();
            dialog.open();
        }, tell::save);
    }
}
