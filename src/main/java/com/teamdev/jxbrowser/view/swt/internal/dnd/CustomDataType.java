package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Maps the page's custom data (the custom MIME types of a web drag) between its own transfer and
 * DropData. The bytes are passed as they are, in the form the browser serialized them.
 */
final class CustomDataType extends DataType<CustomDataType.CustomDataTransfer, byte[]> {

    CustomDataType() {
        // Every instance shares the one transfer, so the custom format is registered only once.
        super(CustomDataTransfer.getInstance());
    }

    @Override
    void fillDropData(TransferData data, DropData.Builder dropData) {
        // ByteArrayTransfer gives null for other formats, which leaves the custom data unset.
        final byte[] customData = (byte[]) transfer().nativeToJava(data);
        if (customData != null) {
            dropData.setCustomData(customData);
        }
    }

    @Override
    protected void fillMetadata(final DropMetadata.Builder metadataBuilder) {
        // Only the presence of custom data is announced here; the bytes themselves are read on
        // drop.
        metadataBuilder.setContainsCustomData(true);
    }

    @Override
    byte[] read(DropData data) {
        return data.getCustomData();
    }

    @Override
    boolean isPresentedIn(DropData data) {
        // An empty array counts as absent, so a drag without custom data does not offer this
        // transfer.
        return data.getCustomData().length != 0;
    }

    /**
     * SWT transfer of the page's custom data, with its own registered type name.
     */
    static final class CustomDataTransfer extends ByteArrayTransfer {

        private static final String CUSTOM_DATA_TYPE = "application/x-web-custom-data";
        /**
         * Static fields initialize in order: the name exists before it is registered, and the id
         * exists before the single instance is made.
         */
        private static final int CUSTOM_DATA_TYPE_ID = registerType(CUSTOM_DATA_TYPE);
        private static final CustomDataTransfer instance = new CustomDataTransfer();

        static CustomDataTransfer getInstance() {
            return instance;
        }

        private CustomDataTransfer() {
            super();
        }

        @Override
        public void javaToNative(final Object object, final TransferData transferData) {
            super.javaToNative(object, transferData);
        }

        @Override
        public Object nativeToJava(TransferData transferData) {
            return super.nativeToJava(transferData);
        }

        /**
         * This array and the one from getTypeIds are parallel: index 0 of each describes the same
         * format.
         */
        protected String[] getTypeNames() {
            return new String[] { CUSTOM_DATA_TYPE };
        }

        protected int[] getTypeIds() {
            return new int[] { CUSTOM_DATA_TYPE_ID };
        }
    }
}
