/*
 * Shows browser content on macOS through a native NSView placed over the SWT widget. In off-screen
 * mode, every Paint request waits on the callback thread until the UI thread has copied the frame
 * into the NSView. In the other mode, surface and layer updates go straight to the NSView from the
 * callback thread. Web dialogs get their own NSView inside this widget's native view. The
 * constructor shows the widget at once. After that, setBounds keeps the NSView the same size and
 * place as the SWT control.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A render widget that displays the browser content in a native {@code NSView}
 * over {@link BrowserView}.
 */
final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final NsView nsView;

    IoSurfaceRenderWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, widget);
        nsView = new NsView(widget);

        BrowserImpl browser = widget.browser();
        widget.set(CreateWebDialogCallback.class, params -> {
            WebDialog webDialog = new WebDialog(browser, params.getWebDialogId());
            IoSurfaceWebDialogView webDialogView =
                    new IoSurfaceWebDialogView(browserWidget(), this, webDialog);
            // The handle is read on the callback thread and captured here. The dialog view is then
            // shown over it later on the UI thread.
            long nsViewId = nativeHandle();
            SafeExecutor.asyncExec(this, () -> webDialogView.show(nsViewId, params.getInitialBounds()));
            return CreateWebDialog.Response.newBuilder().build();
        });

        if (browser.renderingMode() == RenderingMode.OFF_SCREEN) {
            widget.set(PaintCallback.class, params -> {
                // Lets the callback thread wait until the surface is updated on the UI thread.
                class PaintOperation {

                    /**
                     * A count of one, so a single call to complete releases the waiting thread.
                     */
                    private final CountDownLatch latch = new CountDownLatch(1);

                    void complete() {
                        latch.countDown();
                    }

                    void waitCompleted() {
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            // On interrupt the flag is set again and the wait ends early, so
                            // onPainted below may run before the surface has been updated.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                PaintOperation paintOperation = new PaintOperation();
                // Both runnables given to SafeExecutor count the latch down. The callback thread
                // is freed by whichever of them runs.
                SafeExecutor.asyncExec(this, () -> {
                              PaintRequest request = params.getPaintRequest();
                              nsView.updateSurface(request.getViewSize(), request.getScaleFactor(),
                                                   request.getMemoryId(), false);
                              paintOperation.complete();
                          },
                          paintOperation::complete);
                // Blocks the callback thread, so the browser gets its Paint response only after
                // the frame is in the NSView.
                paintOperation.waitCompleted();
                widget.onPainted();
                return Paint.Response.newBuilder().build();
            });
        } else {
            widget.set(UpdateSurfaceCallback.class, params -> {
                // In this mode the surface and layer are updated directly on the callback thread,
                // with no hand-off to the UI thread.
                nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor());
                return UpdateSurface.Response.newBuilder().build();
            });
            widget.set(UpdateLayerCallback.class, params -> {
                nsView.setNsViewLayer(params.getContextId(), params.getScaleFactor());
                return UpdateLayer.Response.newBuilder().build();
            });
        }
        // Shows the widget as soon as it is built, so the NSView exists before any surface update
        // is drawn.
        showRenderWidget();
    }

    @Override
    protected void close() {
        // Only the dialog callback is removed here. The NSView is closed before the superclass
        // closes.
        browserWidget().remove(CreateWebDialogCallback.class);
        nsView.close();
        super.close();
    }

    @Override
    protected void showRenderWidget() {
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        Rectangle bounds = getBounds();
        // The NSView is placed under this widget's native handle with the control's current width
        // and height. Only after that is the browser widget attached, with a handle of 0.
        nsView.show(nativeHandle(), Rect.of(bounds.width, bounds.height));
        browserWidget().attach(0L);
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        nsView.hide();
        super.hideRenderWidget();
    }

    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        // Every bounds change is passed to the NSView, so it keeps covering the SWT control.
        nsView.updateBounds(Rect.of(r.x, r.y, r.width, r.height));
    }
}
