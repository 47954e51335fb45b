package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.internal.Bubbles.createUpdatePasswordBubbleMessage;
import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * Handles password manager functionality.
 *
 * You should take the following rules into consideration when implementing your own callback:
 * <ul>
 * <li>You should perform the immediate encryption / decryption of the saved password data
 * using the operating-system specific reliable security mechanisms.</li>
 * <li>You should not persist any sensitive password data on your end.</li>
 * </ul>
 *
 * @see UpdatePasswordCallback
 */
public final class DefaultUpdatePasswordCallback extends DefaultCallback
        implements UpdatePasswordCallback {

    public DefaultUpdatePasswordCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        // If the dialog cannot be shown, the password is updated by default.
        asyncExec(widget(), () -> {
            var message = createUpdatePasswordBubbleMessage(params.login());
            var dialog = MessageDialog.newBuilder(widget().getShell(), message)
                                      .title(params.url())
                                      .addButton("Update", tell::update,
                                                 SWT.CR)
                                      .addButton("No, thanks", tell::ignore,
                                                 SWT.ESC)
                                      .defaultAction(tell::ignore)
                                      .build();
            dialog.open();
        }, tell::update);
    }
}
