package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.internal.Bubbles.createSaveCardBubbleMessage;
import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * Allows to process credit card data submitted within a web form.
 *
 * You should take the following rules into consideration when implementing your own callback:
 * <ul>
 * <li>You should perform the immediate encryption / decryption of the saved credit card data
 * (including a CSC).</li>
 * <li>You should not persist any sensitive credit card data on your end.</li>
 * </ul>
 *
 * @see SaveCreditCardCallback
 */
public final class DefaultSaveCreditCardCallback extends DefaultCallback
        implements SaveCreditCardCallback {

    public DefaultSaveCreditCardCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        // If the dialog cannot be shown, the card is saved by default.
        asyncExec(widget(), () -> {
            var message = createSaveCardBubbleMessage(params.creditCard());
            var dialog = MessageDialog.newBuilder(widget().getShell(), message)
                                      .title("Save card")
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
