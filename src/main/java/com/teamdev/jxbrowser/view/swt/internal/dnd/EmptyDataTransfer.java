/*
 * A drag-and-drop transfer type registered under its own name that carries no payload: it writes
 * nothing to native data and reads back null. SupportedDataTypes offers it as the fallback when a
 * DropData holds none of the other supported types.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

final class EmptyDataTransfer extends ByteArrayTransfer {

    private static final String EMPTY_DATA_TYPE = "EMPTY_DATA";
    /**
     * Registered once, when the class is initialized; getTypeIds returns this id at the same index
     * as the name from getTypeNames.
     */
    private static final int EMPTY_DATA_TYPE_ID = registerType(EMPTY_DATA_TYPE);
    private static final EmptyDataTransfer instance = new EmptyDataTransfer();

    static EmptyDataTransfer getInstance() {
        return instance;
    }

    private EmptyDataTransfer() {
        super();
    }

    /**
     * Writes nothing, so a drag that offers only this type carries no bytes.
     */
    @Override
    public void javaToNative(final Object object, final TransferData transferData) {
        // no-op
    }

    @Override
    public Object nativeToJava(TransferData transferData) {
        return null;
    }

    protected String[] getTypeNames() {
        return new String[] { EMPTY_DATA_TYPE };
    }

    protected int[] getTypeIds() {
        return new int[] { EMPTY_DATA_TYPE_ID };
    }
}
