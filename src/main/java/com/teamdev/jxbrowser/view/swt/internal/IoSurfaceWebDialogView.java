/*
 * Shows one web dialog on macOS in its own NSView, which the dialog's callbacks and events drive.
 * It is not an SWT control; the parent composite is used only to run the dialog's bounds and close
 * events on the UI thread. Frames and surface or layer updates are passed to the NSView on the
 * callback thread, each marked with true as the last argument, unlike the main view. The NSView
 * only appears once show attaches it to a parent view.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import org.eclipse.swt.widgets.Composite;

/**
 * Displays the content of a {@link WebDialog} in a native {@code NSView}.
 */
final class IoSurfaceWebDialogView {

    private final NsView nsView;

    IoSurfaceWebDialogView(BrowserWidget widget, Composite parent, WebDialog dialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);
        nsView = new NsView(widget);
        // The rendering mode decides the callbacks: a Paint callback for off-screen frames, or
        // callbacks for surface and layer updates otherwise.
        if (dialog.browser().renderingMode() == RenderingMode.OFF_SCREEN) {
            dialog.set(PaintWebDialogCallback.class, params -> {
                PaintRequest request = params.getPaintRequest();
                nsView.updateSurface(request.getViewSize(), request.getScaleFactor(),
                                     request.getMemoryId(), true);
                return PaintDialog.Response.newBuilder().build();
            });
        } else {
            dialog.set(UpdateWebDialogSurfaceCallback.class, params -> {
                nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor(), true);
                return UpdateDialogSurface.Response.newBuilder().build();
            });
            dialog.set(UpdateWebDialogLayerCallback.class, params -> {
                nsView.setNsViewLayer(params.getContextId(), params.getScaleFactor(), true);
                return UpdateDialogLayer.Response.newBuilder().build();
            });
        }
        dialog.on(DialogBoundsUpdated.class, event -> {
            // Bounds events are moved onto the parent's UI thread before the NSView is resized or
            // moved.
            SafeExecutor.asyncExec(parent, () -> nsView.updateBounds(event.getBounds()));
        });
        dialog.on(DialogClosed.class, event -> {
            // On close, only the NSView is closed. The callbacks set on the dialog stay in place.
            SafeExecutor.asyncExec(parent, nsView::close);
        });
    }

    /**
     * The bounds are given in points and used as they are, with no scale factor applied.
     */
    void show(long parentNsViewId, Rect boundsInPoints) {
        nsView.show(parentNsViewId, boundsInPoints);
    }
}
