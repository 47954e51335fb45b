/*
 * Draws the browser's off-screen frames onto an SWT control on Linux and Windows and hosts its
 * pop-up web dialogs. The PaintCallback runs on the callback thread: it checks the dirty
 * rectangle, then stores the frame's memory id, size and scale factor in memoryImage. Windows
 * draws that frame at once through ToolkitLibrary. Linux updates the stored pixels and asks for a
 * redraw. The SWT paint listeners draw from the same memoryImage on the UI thread. Both threads
 * lock on this widget, so neither reads memoryImage while the other is changing it.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.AccessibilityNode;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.platform.HiDpi;

import org.eclipse.swt.graphics.Transform;

/**
 * An off-screen render widget of {@link BrowserView}. It draws the Chromium rendering result to the
 * {@link BrowserView}'s drawable.
 *
 * <p><h3>Rendering</h3>
 * <ul>
 *     <li><b>Windows</b>: the image buffer is drawn to the widget through native
 *     {@link ToolkitLibrary} calls.
 *     <li><b>Linux</b>: the result of the Chromium rendering is stored to {@link #memoryImage}
 *     and drawn onto the widget in the {@link org.eclipse.swt.events.PaintEvent} handler.
 * </ul>
 *
 */
final class GraphicsRenderWidget extends OffScreenRenderWidget {

    /**
     * Shared between the callback thread that fills it and the UI-thread paint listeners that read
     * it, and guarded by this widget's monitor.
     */
    private final MemoryImage memoryImage = new MemoryImage();
    /**
     * Accessibility node for the page view; a handle is added when the widget is shown and removed
     * when it is hidden.
     */
    private final AccessibilityNode accessibleWebView;
    /**
     * Accessibility node for web dialogs. Each new dialog's native handle is added here once its
     * view has been created.
     */
    private final AccessibilityNode accessibleWebDialog;

    GraphicsRenderWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, widget);
        accessibleWebView = AccessibilityNode.create(widget);
        accessibleWebDialog = AccessibilityNode.create(widget);
        if (Environment.isLinux()) {
            addPaintListener(
                    e -> {
                        // The GC's current transform is copied and then scaled, so any transform
                        // already on the GC is kept. For example, a scale factor of 2 gives a
                        // scale of 0.5, so a 1600x1200 image fills 800x600 logical pixels.
                        Transform swtTransform = new Transform(e.gc.getDevice());
                        e.gc.getTransform(swtTransform);
                        double scale = 1.0 / memoryImage.deviceScaleFactor();
                        swtTransform.scale((float) scale, (float) scale);
                        e.gc.setTransform(swtTransform);
                        // The lambda's this is the widget, so this is the same monitor that
                        // OnPaint locks while it changes memoryImage.
                        synchronized (this) {
                            memoryImage.image()
                                       .ifPresent(image -> e.gc.drawImage(image, 0, 0));
                        }
                        // The Transform holds a native resource, so it is disposed here. onPainted
                        // is then called after every Linux paint, even when there is no image yet.
                        swtTransform.dispose();

                        widget.onPainted();
                    }
            );
        }
        if (Environment.isWindows()) {
            addPaintListener(
                    e -> {
                        // Nothing is drawn and onPainted is not called until a frame's memory id
                        // has been stored.
                        synchronized (this) {
                            memoryImage.memoryId()
                                       .ifPresent(memoryId -> {
                                           drawImage(memoryId,
                                                     memoryImage.width(),
                                                     memoryImage.height(),
                                                     memoryImage.deviceScaleFactor());

                                           widget.onPainted();
                                       });
                        }
                    }
            );
        }
        BrowserImpl browser = widget.browser();
        // The callback returns an empty response at once. The dialog view is built later on the UI
        // thread, because SWT widgets can only be created there.
        widget.set(CreateWebDialogCallback.class,
                   params -> {
                       SafeExecutor.asyncExec(this, () -> {
                           WebDialog webDialog = new WebDialog(browser, params.getWebDialogId());
                           GraphicsWebDialogView webDialogView = new GraphicsWebDialogView(
                                   this, webDialog, params.getInitialBounds(),
                                   params.getScaleFactor());
                           // Bounds updates arrive off the UI thread and are moved onto it. The
                           // view goes to the new position at y = 0.
                           webDialog.on(DialogBoundsUpdated.class, e -> {
                               SafeExecutor.asyncExec(
                                       this,
                                       () -> webDialogView.moveToTopCenter(e.getBounds(),
                                                                           e.getScaleFactor()));
                           });
                           webDialog.on(DialogClosed.class, e -> {
                               SafeExecutor.asyncExec(this, webDialogView::dispose);
                           });
                           webDialogView.redraw();
                           long handle = webDialogView.nativeHandle();
                           // The dialog's native handle is passed as both arguments, just as the
                           // page view's handle is in showRenderWidget.
                           accessibleWebDialog.add(handle, handle);
                       });
                       return CreateWebDialog.Response.newBuilder().build();
                   });
        widget.set(PaintCallback.class, new OnPaint());
    }

    @Override
    protected void showRenderWidget() {
        // Returning early keeps a second show from adding the accessibility handle twice.
        if (isShown()) {
            return;
        }

        accessibleWebView.add(nativeHandle(), nativeHandle());
        super.showRenderWidget();
        // A repaint is requested so the last stored frame appears at once, without waiting for the
        // next frame.
        redraw();
    }

    @Override
    protected void hideRenderWidget() {
        // Returning early keeps a widget that was never shown from removing its accessibility node
        // or hiding again.
        if (!isShown()) {
            return;
        }

        accessibleWebView.remove();
        super.hideRenderWidget();
    }

    /**
     * Accepts the rectangle only if it lies fully inside the view. For example, in an 800x600 view
     * a rectangle at (700, 0) that is 200 wide ends at 900, which is past 800, so the frame is
     * ignored.
     */
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();

        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();
        return dirtyRectOrigin.x() <= viewWidth &&
               dirtyRectOrigin.y() <= viewHeight &&
               dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
               dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }

    private void drawImage(MemoryId memoryId, int width, int height, double scaleFactor) {
        ToolkitLibrary library = ToolkitLibrary.instance();
        // A DPI-aware process draws the buffer at its own size. Otherwise the scale factor is
        // passed on so the native side can scale the image.
        if (HiDpi.isPlatformDpiAware()) {
            library.drawImage(nativeHandle(), width, height,
                              memoryId.getValue());
        } else {
            library.drawScaledImage(nativeHandle(), width, height,
                                    memoryId.getValue(), scaleFactor);
        }
    }

    @Override
    protected void close() {
        BrowserWidget widget = browserWidget();
        // The callbacks are removed only while the browser widget is still open.
        if (!widget.isClosed()) {
            widget.remove(PaintCallback.class);
            widget.remove(CreateWebDialogCallback.class);
        }
        super.close();
    }

    private void redrawIfShown() {
        if (isShown()) {
            redraw();
        }
    }

    private final class OnPaint implements PaintCallback {
        @Override
        public Paint.Response on(Paint.Request params) {
            PaintRequest request = params.getPaintRequest();
            Size viewSize = request.getViewSize();
            Rect dirtyRect = request.getDirtyRect();
            // A frame whose dirty rectangle falls outside the view is dropped. The callback still
            // gets an empty response, and memoryImage keeps the previous frame.
            if (!validateDirtyRect(dirtyRect, viewSize)) {
                return Paint.Response.newBuilder().build();
            }

            MemoryId memoryId = request.getMemoryId();

            synchronized (GraphicsRenderWidget.this) {
                memoryImage.updateMemoryId(memoryId);
                memoryImage.updateSize(viewSize, request.getScaleFactor());
            }
            // Windows draws at once from the callback thread, using the request's own size and
            // scale, under the same lock the paint listener draws under.
            if (Environment.isWindows()) {
                // Windows draws right away from the callback thread with the request's own size
                // and scale, under the lock the paint listener draws under.
                synchronized (GraphicsRenderWidget.this) {
                    drawImage(memoryId, viewSize.width(), viewSize.height(),
                              request.getScaleFactor());
                }
            }
            else if (Environment.isLinux()) {
                synchronized (GraphicsRenderWidget.this) {
                    // The dirty rectangle is applied to the stored pixels first. The callback
                    // given to repaintImage then asks for a redraw, but only while the widget is
                    // shown.
                    memoryImage.updatePixels(dirtyRect);
                    memoryImage.repaintImage(
                            GraphicsRenderWidget.this, viewSize, dirtyRect, rect -> {
                                redrawIfShown();
                            });
                }
            }
            return Paint.Response.newBuilder().build();
        }
    }
}
