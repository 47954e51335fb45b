/*
 * Handles the URL type of a drop. fillDropData takes the URL from the Mac pasteboard on macOS and
 * from SWT's URLTransfer elsewhere. fillMetadata flags a URL, and the type counts as present when
 * the url field is non-empty.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.internal.MacPasteboard;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.dnd.URLTransfer;

final class UrlDataType extends DataType<URLTransfer, String> {

    UrlDataType() {
        super(URLTransfer.getInstance());
    }

    @Override
    void fillDropData(TransferData data, DropData.Builder dropData) {
        // On macOS the TransferData argument is ignored and the pasteboard is read directly.
        final String url = Environment.isMac() ? MacPasteboard.instance().readUrl() : (String) transfer().nativeToJava(data);
        // A null result leaves the url field untouched, so isPresentedIn keeps its previous
        // answer.
        if (url != null) {
            dropData.setUrl(url);
        }
    }

    @Override
    protected void fillMetadata(final DropMetadata.Builder metadataBuilder) {
        metadataBuilder.setContainsUrl(true);
    }

    @Override
    String read(DropData data) {
        return data.getUrl();
    }

    @Override
    boolean isPresentedIn(DropData data) {
        return !data.getUrl().isEmpty();
    }
}
