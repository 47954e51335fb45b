/*
 * Offers to update a stored address profile with values from a submitted form. The UI-thread
 * dialog shows a message built from both the original and the new profile. Update (Enter) calls
 * tell.update, while No, thanks (Escape) and the default action call tell.decline. tell::update is
 * the other action handed to asyncExec.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.internal.Bubbles.createUpdateAddressBubbleMessage;
import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * Allows to process the user data profile submitted within a web form.
 *
 * @see UpdateUserDataProfileCallback
 */
public final class DefaultUpdateUserDataProfileCallback extends DefaultCallback
        implements UpdateUserDataProfileCallback {

    public DefaultUpdateUserDataProfileCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        asyncExec(widget(), () -> {
            var message = createUpdateAddressBubbleMessage(params.originalProfile(),
                                                           params.profile());
            // The title is fixed text, and the dialog is parented to the shell of widget().
            var dialog = MessageDialog.newBuilder(widget().getShell(), message)
                                      .title("Update address")
                                      .addButton("Update", tell::update,
                                                 SWT.CR)
                                      .addButton("No, thanks", tell::decline,
                                                 SWT.ESC)
                                      .defaultAction(tell::decline)
                                      .build();
            // open() shows the dialog, and the answer reaches tell through the button and default
            // actions registered above.
            dialog.open();
        }, tell::update);
    }
}
