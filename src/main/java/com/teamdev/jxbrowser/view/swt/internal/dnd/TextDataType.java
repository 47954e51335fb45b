/*
 * Handles the plain-text type of a drop. fillDropData takes the text from the Mac pasteboard on
 * macOS and from SWT's TextTransfer elsewhere. fillMetadata flags text, and the type counts as
 * present when the text field is non-empty.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.internal.MacPasteboard;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;

final class TextDataType extends DataType<TextTransfer, String> {

    TextDataType() {
        super(TextTransfer.getInstance());
    }

    @Override
    void fillDropData(TransferData data, DropData.Builder dropData) {
        // On macOS the TransferData argument is ignored and the pasteboard is read directly.
        final String text = Environment.isMac() ? MacPasteboard.instance().readText() : (String) transfer().nativeToJava(data);
        // A null result leaves the text field untouched, so isPresentedIn keeps its previous
        // answer.
        if (text != null) {
            dropData.setText(text);
        }
    }

    @Override
    protected void fillMetadata(final DropMetadata.Builder metadataBuilder) {
        metadataBuilder.setContainsText(true);
    }

    @Override
    String read(DropData data) {
        return data.getText();
    }

    @Override
    boolean isPresentedIn(DropData data) {
        return !data.getText().isEmpty();
    }
}
