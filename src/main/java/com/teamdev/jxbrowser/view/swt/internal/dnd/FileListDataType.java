/*
 * Converts file lists between SWT drops and DropData. Native FileTransfer paths become File
 * messages holding absolute paths, fillMetadata flags files, and read and isPresentedIn look at
 * the DropData file list.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.net.internal.rpc.File;

import java.util.List;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;

final class FileListDataType extends DataType<FileTransfer, List<File>> {

    FileListDataType() {
        super(FileTransfer.getInstance());
    }

    @Override
    void fillDropData(TransferData data, DropData.Builder dropData) {
        // Base-class check on the native TransferData; when it fails, no files are added.
        if (!isPresentedIn(data)) {
            return;
        }
        // FileTransfer converts the native data to an array of path strings; a null result adds
        // nothing.
        final String[] files = (String[]) transfer().nativeToJava(data);
        if (files != null) {
            for (String filePath : files) {
                final java.io.File file = new java.io.File(filePath);
                dropData.addFile(toProtoFile(file));
            }
        }
    }

    @Override
    protected void fillMetadata(final DropMetadata.Builder metadataBuilder) {
        metadataBuilder.setContainsFiles(true);
    }

    @Override
    List<File> read(DropData data) {
        return data.getFileList();
    }

    @Override
    boolean isPresentedIn(DropData data) {
        // True only if the list holds at least one file.
        return !data.getFileList().isEmpty();
    }

    private File toProtoFile(java.io.File file) {
        // getAbsolutePath resolves a relative path against the process working directory, so the
        // browser always receives a full path.
        return File.newBuilder().setFilePath(file.getAbsolutePath()).build();
    }
}
