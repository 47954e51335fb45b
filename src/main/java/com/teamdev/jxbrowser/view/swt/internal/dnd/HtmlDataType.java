/*
 * Handles the HTML type of a drop. fillDropData copies HTML into DropData, taken from the Mac
 * pasteboard on macOS and from SWT's HTMLTransfer elsewhere. fillMetadata flags HTML, and the type
 * counts as present when the html field is non-empty.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.internal.MacPasteboard;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TransferData;

final class HtmlDataType extends DataType<HTMLTransfer, String> {

    HtmlDataType() {
        super(HTMLTransfer.getInstance());
    }

    @Override
    void fillDropData(TransferData data, DropData.Builder dropData) {
        // On macOS the TransferData argument is ignored and the pasteboard is read directly.
        final String html = Environment.isMac() ? MacPasteboard.instance().readHtml() : (String) transfer().nativeToJava(data);
        // A null result leaves the html field untouched, so isPresentedIn keeps its previous
        // answer.
        if (html != null) {
            dropData.setHtml(html);
        }
    }

    @Override
    protected void fillMetadata(final DropMetadata.Builder metadataBuilder) {
        metadataBuilder.setContainsHtml(true);
    }

    @Override
    String read(DropData data) {
        return data.getHtml();
    }

    @Override
    boolean isPresentedIn(DropData data) {
        return !data.getHtml().isEmpty();
    }
}
