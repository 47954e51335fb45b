/*
 * Shows a web dialog as a child composite inside the graphics render widget and forwards the
 * dialog's input to that widget. Dialog frames reach the PaintWebDialogCallback on the callback
 * thread. Each one is checked against the view size and drawn straight into this composite's
 * native window through ToolkitLibrary. The input listeners and the first placement are installed
 * later on the UI thread. Each listener only passes its SWT events on to the matching listener of
 * the parent, so the dialog behaves like part of the page.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.internal.platform.HiDpi;
import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite drawing the Chromium dialog window results over the parent
 * {@link GraphicsRenderWidget}.
 */
final class GraphicsWebDialogView extends Composite implements NativeAwareControl {

    /**
     * Held as OffScreenRenderWidget so its package-visible listeners can be reached when events
     * are passed on.
     */
    private final OffScreenRenderWidget parent;

    private final MouseListener mouseListener;
    private final MouseWheelListener mouseWheelListener;
    private final MouseMotionListener mouseMoveListener;
    private final MouseTrackListener mouseTrackListener;
    private final KeyListener keyListener;

    GraphicsWebDialogView(GraphicsRenderWidget parent, WebDialog dialog, Rect initialBounds,
                          double scaleFactor) {
        super(parent, SWT.NONE);
        Preconditions.checkNotNull(dialog);
        Preconditions.checkNotNull(initialBounds);

        this.parent = parent;
        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        mouseWheelListener = new MouseWheelListener();
        mouseMoveListener = new MouseMotionListener();
        mouseTrackListener = new MouseTrackListener();

        dialog.set(PaintWebDialogCallback.class, params -> {
            // Locking on the view keeps two dialog frames from being drawn into the window at the
            // same time.
            synchronized (this) {
                PaintRequest request = params.getPaintRequest();
                Size viewSize = request.getViewSize();
                Rect dirtyRect = request.getDirtyRect();
                // A frame whose dirty rectangle is not fully inside the view size is dropped. The
                // browser still gets an empty response.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return PaintDialog.Response.newBuilder().build();
                }

                int width = viewSize.width();
                int height = viewSize.height();
                long memoryId = request.getMemoryId().getValue();
                // The native handle is read for every frame, so each frame is drawn into the
                // composite's current window.
                long windowHandle = NativeWindow.handle(this);

                ToolkitLibrary library = ToolkitLibrary.instance();
                // A DPI-aware process draws the buffer at its own size. Otherwise drawScaledImage
                // is given the request's scale factor.
                if (HiDpi.isPlatformDpiAware()) {
                    library.drawImage(windowHandle, width, height, memoryId);
                } else {
                    library.drawScaledImage(windowHandle, width, height, memoryId,
                                            request.getScaleFactor());
                }
            }
            return PaintDialog.Response.newBuilder().build();
        });
        // Listener setup and the first placement wait until the UI thread runs them, because the
        // constructor may be called from another thread.
        SafeExecutor.asyncExec(this, () -> {
            // A key listener is added only when the parent's native event listener is not active,
            // so keys are not passed to the parent twice.
            if (!parent.nativeEventListener.isActive()) {
                addKeyListener(keyListener);
            }
            addMouseListener(mouseListener);
            addMouseMoveListener(mouseMoveListener);
            addMouseTrackListener(mouseTrackListener);
            addMouseWheelListener(mouseWheelListener);
            moveToTopCenter(initialBounds, scaleFactor);
        });
    }

    /**
     * Holds only when the whole dirty rectangle lies within the view. Its origin and its far
     * corner are both checked against the view width and height.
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

    /**
     * Sets this SWT component to the configuration requested by the browser.
     *
     * @param bounds the rectangle that describes new size of the window
     */
    void moveToTopCenter(Rect bounds, double scaleFactor) {
        // Browser bounds are turned into SWT units by dividing by the scale factor. For example, x
        // 200, width 300 and height 100 at scale 2 become x 100, width 150 and height 50. The y
        // value is always 0, so the dialog sits against the top edge.
        int x = (int) (bounds.x() / scaleFactor);
        int width = (int) (bounds.width() / scaleFactor);
        int height = (int) (bounds.height() / scaleFactor);
        setBounds(x, 0, width, height);
    }

    /**
     * Passes a key press event to the parent render widget.
     */
    private class KeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            parent.keyListener.keyPressed(e);
        }

        public void keyReleased(KeyEvent e) {
            parent.keyListener.keyReleased(e);
        }
    }

    /**
     * Passes a mouse wheel scroll event to the parent render widget.
     */
    private class MouseWheelListener implements org.eclipse.swt.events.MouseWheelListener {

        @Override
        public void mouseScrolled(MouseEvent event) {
            parent.mouseWheelListener.mouseScrolled(event);
        }
    }

    /**
     * Passes a mouse in and out events to the parent render widget.
     */
    private class MouseTrackListener extends MouseTrackAdapter {
        public void mouseEnter(MouseEvent event) {
            parent.mouseTrackListener.mouseEnter(event);
        }

        public void mouseExit(MouseEvent event) {
            parent.mouseTrackListener.mouseExit(event);
        }
    }

    /**
     * Passes a mouse click event to the parent render widget.
     */
    private class MouseListener extends MouseAdapter {
        public void mouseDown(MouseEvent event) {
            parent.mouseListener.mouseDown(event);
        }

        public void mouseUp(MouseEvent event) {
            parent.mouseListener.mouseUp(event);
        }
    }

    /**
     * Passes a mouse move event to the parent render widget.
     */
    private class MouseMotionListener implements MouseMoveListener {
        public void mouseMove(MouseEvent e) {
            parent.mouseMoveListener.mouseMove(e);
        }
    }
}
