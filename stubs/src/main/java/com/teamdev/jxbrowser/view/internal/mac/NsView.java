/*
 * Stand-in for the browser core (not the real implementation): the macOS NSView of a browser
 * widget. Only macOS reaches it; every call does nothing.
 */
package com.teamdev.jxbrowser.view.internal.mac;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import com.google.common.base.Preconditions;

/**
 * The native view that shows a widget's surface on macOS. The stand-in shows nothing.
 */
public final class NsView {

    /**
     * Creates the view of the widget.
     */
    public NsView(BrowserWidget widget) {
        Preconditions.checkNotNull(widget);
    }

    /**
     * Shows the view in the parent NSView, at the bounds in points.
     */
    public void show(long parentNsViewId, Rect boundsInPoints) {
    }

    /**
     * Hides the view.
     */
    public void hide() {
    }

    /**
     * Releases the view.
     */
    public void close() {
    }

    /**
     * Moves and resizes the view.
     */
    public void updateBounds(Rect bounds) {
    }

    /**
     * Shows the frame in the shared memory.
     */
    public void updateSurface(Size viewSize, double scaleFactor, MemoryId memoryId,
                              boolean isDialog) {
    }

    /**
     * Shows the IOSurface of a widget.
     */
    public void updateSurface(long surfaceId, double scaleFactor) {
    }

    /**
     * Shows the IOSurface of a widget or a dialog.
     */
    public void updateSurface(long surfaceId, double scaleFactor, boolean isDialog) {
    }

    /**
     * Sets the layer of the CA context of a widget.
     */
    public void setNsViewLayer(long contextId, double scaleFactor) {
    }

    /**
     * Sets the layer of the CA context of a widget or a dialog.
     */
    public void setNsViewLayer(long contextId, double scaleFactor, boolean isDialog) {
    }
}
