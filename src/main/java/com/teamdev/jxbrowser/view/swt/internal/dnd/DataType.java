package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * A kind of drag and drop content together with the SWT transfer that carries it: reads it from
 * native data into DropData, and back out of DropData.
 *
 * @param <T> the type of the SWT transfer
 * @param <V> the type of the content read from DropData
 */
abstract class DataType<T extends Transfer, V> {

    private final T transfer;

    /**
     * The transfer is fixed for the life of the type. It decides both which native formats match
     * and how they are converted.
     */
    DataType(T transfer) {
        this.transfer = transfer;
    }

    T transfer() {
        return transfer;
    }

    /**
     * Whether the native data is of this type, as the transfer tells.
     */
    boolean isPresentedIn(TransferData data) {
        // Checks only the format. The content is converted later, in fillDropData.
        return transfer.isSupportedType(data);
    }

    /**
     * Puts the content of the native data, if it has any of this type, into the DropData.
     */
    abstract void fillDropData(TransferData data, DropData.Builder dropData);

    /**
     * Marks this type as present in the metadata.
     */
    protected abstract void fillMetadata(DropMetadata.Builder metadataBuilder);

    /**
     * The content of this type in the DropData.
     */
    abstract V read(DropData data);

    /**
     * Whether the DropData has content of this type.
     */
    abstract boolean isPresentedIn(DropData data);
}
