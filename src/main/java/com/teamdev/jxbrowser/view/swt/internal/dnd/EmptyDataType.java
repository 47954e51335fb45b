/*
 * A data type that contributes nothing: no drop data, no metadata, null on read. It is never
 * reported as present, so findTransfers can reach EmptyDataTransfer only through its explicit
 * fallback.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;

import org.eclipse.swt.dnd.TransferData;

final class EmptyDataType extends DataType<EmptyDataTransfer, String> {

    EmptyDataType() {
        super(EmptyDataTransfer.getInstance());
    }

    @Override
    void fillDropData(TransferData data, DropData.Builder dropData) {
        // no-op
    }

    @Override
    protected void fillMetadata(final DropMetadata.Builder metadataBuilder) {
        // no-op
    }

    @Override
    String read(DropData data) {
        return null;
    }

    @Override
    boolean isPresentedIn(DropData data) {
        // Always false, so the filter in SupportedDataTypes.findTransfers never selects this type.
        return false;
    }
}
