package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.net.internal.rpc.File;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.swt.internal.OffScreenRenderWidget;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Drag and drop of an off-screen render widget. Data dropped from SWT onto the widget goes to the
 * page, and a drag that the page starts leaves the widget through an SWT drag source.
 */
public final class DragAndDropSupport {

    /**
     * The drop target adds DROP_DEFAULT to these, and acceptDefaultOperation turns it into a copy.
     * The drag source offers only these three.
     */
    private static final int OPERATIONS = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;

    private final OffScreenRenderWidget widget;
    private DropTarget dropTarget;
    private DragSource dragSource;
    /**
     * Written on the browser thread in startDrag and on the UI thread elsewhere, and read from
     * either.
     */
    private volatile boolean browserDragHappening;

    private DragAndDropSupport(OffScreenRenderWidget widget) {
        this.widget = widget;
    }

    /**
     * Creates the drag and drop support of the widget; it stays off until {@link #enable()}.
     */
    public static DragAndDropSupport newInstance(OffScreenRenderWidget widget) {
        Preconditions.checkNotNull(widget);
        return new DragAndDropSupport(widget);
    }

    /**
     * Accepts drops of every supported type and lets the page start drags. Enabling twice does
     * nothing, as SWT allows one drop target a control.
     */
    public void enable() {
        if (dropTarget != null) {
            return;
        }
        // SWT allows one drop target a control, which is why the null check above comes first.
        dropTarget = new DropTarget(widget, OPERATIONS | DND.DROP_DEFAULT);
        dropTarget.setTransfer(SupportedDataTypes.supportedTransfers());
        dropTarget.addDropListener(new DropListener());
        // The page can start drags only while this callback is registered, so it is tied to the
        // drop target's life.
        browserWidget().set(StartDragCallback.class, this::startDrag);
    }

    /**
     * Removes the drop target and any drag source; does nothing if drag and drop is not enabled.
     */
    public void disable() {
        if (dropTarget == null) {
            return;
        }
        // Removed first, so no new page drag reaches startDrag while the drop target and drag
        // source go away.
        browserWidget().remove(StartDragCallback.class);
        dropTarget.dispose();
        dropTarget = null;
        disposeDragSource();
        // Reset here so that a drag still running when support is disabled does not leave the flag
        // set.
        browserDragHappening = false;
    }

    /**
     * True from the moment the page starts a drag until that drag ends.
     */
    public boolean isBrowserDragHappening() {
        return browserDragHappening;
    }

    private BrowserWidget browserWidget() {
        return widget.browserWidget();
    }

    /**
     * Called by the browser on its own thread. The drag source is made on the UI thread, where the
     * next mouse drag on the widget starts the SWT drag.
     */
    private StartDrag.Response startDrag(StartDrag.Request request) {
        DropData data = request.getDropData();
        browserDragHappening = true;
        // The flag is set before the UI work is queued, so isBrowserDragHappening is true as soon
        // as the callback returns. The browser gets its response without waiting for the drag.
        SafeExecutor.asyncExec(widget, () -> offer(data), this::endDrag);
        return StartDrag.Response.newBuilder().build();
    }

    private void offer(DropData data) {
        // Each page drag gets a fresh drag source. The earlier one is disposed first because SWT
        // allows one drag source a control.
        disposeDragSource();
        dragSource = new DragSource(widget, OPERATIONS);
        // Only the transfers that this data actually holds are offered.
        dragSource.setTransfer(SupportedDataTypes.findTransfers(data));
        DragListener listener = new DragListener(data);
        dragSource.addDragListener(listener);
        // Catches a release that comes before SWT starts its drag; DragListener removes itself on
        // the first release.
        widget.addListener(SWT.MouseUp, listener);
    }

    private void endDrag() {
        browserDragHappening = false;
        // Every way a page drag ends comes here, so the browser always hears of it.
        browserWidget().dragEnded();
    }

    private void disposeDragSource() {
        if (dragSource != null) {
            dragSource.dispose();
            dragSource = null;
        }
    }

    private Point location(DropTargetEvent event) {
        // Drop events carry display coordinates; the page wants them relative to the widget.
        org.eclipse.swt.graphics.Point point = widget.toControl(event.x, event.y);
        return Point.of(point.x, point.y);
    }

    private final class DropListener extends DropTargetAdapter {

        @Override
        public void dragEnter(DropTargetEvent event) {
            acceptDefaultOperation(event);
            DropMetadata.Builder metadata = DropMetadata.newBuilder();
            // One matching native format is enough for each type. The break makes fillMetadata run
            // at most once per type.
            for (DataType<?, ?> dataType : SupportedDataTypes.supportedTypes()) {
                for (TransferData data : event.dataTypes) {
                    if (dataType.isPresentedIn(data)) {
                        dataType.fillMetadata(metadata);
                        break;
                    }
                }
            }
            // On enter the page gets only which types are present, not their content.
            browserWidget().dragEnter(metadata.build(), location(event));
        }

        @Override
        public void dragOver(DropTargetEvent event) {
            acceptDefaultOperation(event);
            browserWidget().dragOver(location(event));
        }

        @Override
        public void dragLeave(DropTargetEvent event) {
            browserWidget().dragLeave();
        }

        @Override
        public void drop(DropTargetEvent event) {
            DropData.Builder dropData = DropData.newBuilder();
            for (DataType<?, ?> dataType : SupportedDataTypes.supportedTypes()) {
                // Every type gets the one format SWT chose. A type that cannot convert it adds
                // nothing, as CustomDataType does on null.
                dataType.fillDropData(event.currentDataType, dropData);
            }
            browserWidget().drop(dropData.build(), location(event));
        }

        /**
         * SWT refuses a drop whose operation stays DROP_DEFAULT, so a plain drag copies.
         */
        private void acceptDefaultOperation(DropTargetEvent event) {
            if (event.detail == DND.DROP_DEFAULT) {
                event.detail = DND.DROP_COPY;
            }
        }
    }

    /**
     * Hands the page's data to the SWT drag, and ends the page drag if the button is released over
     * the widget before the SWT drag started.
     */
    private final class DragListener extends DragSourceAdapter implements Listener {

        private final DropData data;
        /**
         * Set in dragStart and read on MouseUp; both run on the UI thread.
         */
        private boolean started;

        private DragListener(DropData data) {
            this.data = data;
        }

        @Override
        public void dragStart(DragSourceEvent event) {
            started = true;
        }

        @Override
        public void dragSetData(DragSourceEvent event) {
            for (DataType<?, ?> dataType : SupportedDataTypes.supportedTypes()) {
                // The first type whose transfer matches the requested format supplies the data, so
                // the order of supportedTypes settles overlaps. If no type matches, event.data
                // stays unset.
                if (dataType.isPresentedIn(event.dataType)) {
                    // FileTransfer takes the files' paths, not their records.
                    event.data = dataType instanceof FileListDataType
                            ? data.getFileList().stream().map(File::getFilePath)
                                  .toArray(String[]::new)
                            : dataType.read(data);
                    return;
                }
            }
        }

        @Override
        public void dragFinished(DragSourceEvent event) {
            // Runs on every outcome, including a cancelled drag.
            disposeDragSource();
            endDrag();
        }

        @Override
        public void handleEvent(Event event) {
            // Removed on the first release, so this runs at most once per page drag.
            widget.removeListener(SWT.MouseUp, this);
            // A release after the SWT drag started is left to dragFinished. A false flag means the
            // drag has already ended.
            if (!started && browserDragHappening) {
                disposeDragSource();
                endDrag();
            }
        }
    }
}
