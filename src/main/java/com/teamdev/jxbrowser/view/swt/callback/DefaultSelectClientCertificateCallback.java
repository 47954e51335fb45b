/*
 * Lets the user pick a client certificate for a host from a select dialog. The certificates are
 * parsed on the calling thread first, and an empty list or any parse failure cancels the request
 * at once with no dialog. Otherwise the subject names become dialog items in the same order as
 * params.certificates(). That way the dialog's selected index can be passed straight to
 * tell.select.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.logging.Logger.error;
import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.net.tls.X509Certificates;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dialog.SelectDialog;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;

/**
 * Asks the user to select the certificate to use for authorization to a host
 * or a cancel request by default.
 *
 * @see SelectClientCertificateCallback
 */
public final class DefaultSelectClientCertificateCallback extends DefaultCallback
        implements SelectClientCertificateCallback {

    public DefaultSelectClientCertificateCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        var certificates = params.certificates();
        // With nothing to offer there is no choice to make, so the request is cancelled
        // immediately.
        if (certificates.isEmpty()) {
            tell.cancel();
            return;
        }
        List<String> items = new ArrayList<>();
        try {
            for (var certificate : certificates) {
                // Each certificate arrives as DER bytes, which X509Certificates.of reads from a
                // stream.
                var inputStream = new ByteArrayInputStream(certificate.derEncodedValue());
                // The item text is the subject's distinguished name as returned by
                // X500Principal.getName(), for example CN=client,OU=dev.
                items.add(X509Certificates.of(inputStream)
                                          .getSubjectX500Principal()
                                          .getName());
            }
        } catch (CertificateException e) {
            // One unreadable certificate cancels the whole request, since skipping it would shift
            // the indices sent to tell.select.
            error("Failed to parse an X509Certificate.", e);
            tell.cancel();
            return;
        }
        // tell::cancel is also the other action given to asyncExec.
        asyncExec(widget(), () -> {
            var dialog = SelectDialog.newBuilder(widget().getShell(),
                                                 params.message())
                                     .title(params.title())
                                     .addAllItems(items)
                                     .addButton(params.selectActionText(),
                                                d -> {
                                                    // Pressing select with nothing chosen gives -1 and
                                                    // cancels, as the default action does.
                                                    var selectedIndex = d.selectedIndex();
                                                    if (selectedIndex != -1) {
                                                        tell.select(selectedIndex);
                                                    } else {
                                                        tell.cancel();
                                                    }
                                                }, SWT.CR)
                                     .addButton(params.cancelActionText(), tell::cancel,
                                                SWT.ESC)
                                     .defaultAction(tell::cancel)
                                     .build();
            dialog.open();
        }, tell::cancel);
    }
}
