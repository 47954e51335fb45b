/*
 * Stand-in for the browser core (not the real implementation): the native widget of a browser.
 * It keeps what the view sends it, and its renderer paints a plain white page of the view size
 * in the off-screen mode; a caller playing the engine can paint given pixels too. In the
 * hardware-accelerated mode its window is a plain white SWT shell plugged into the view.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowHandle;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Peer;
import com.teamdev.jxbrowser.internal.SharedMemory;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.event.InputEvent;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The view-facing handle of the browser's native widget. Every call of the view is recorded, see
 * {@link #received()}.
 */
public final class BrowserWidget extends Peer {

    private static final AtomicLong lastWindowId = new AtomicLong();

    private final BrowserImpl browser;
    private final Ime ime = new Ime();
    private final long memorySegment = SharedMemory.newSegment();
    private final WindowHandle windowHandle =
            WindowHandle.newBuilder().setValue(lastWindowId.incrementAndGet()).build();
    private Shell window;
    private long windowParent;
    private volatile NativeEventListener nativeEventListener;
    private CompletableFuture<Paint.Response> lastPaint = CompletableFuture.completedFuture(null);
    private boolean shown;
    private Size size = Size.of(0, 0);
    private Size paintedSize;

    BrowserWidget(BrowserImpl browser) {
        this.browser = browser;
    }

    /**
     * The browser of this widget.
     */
    public BrowserImpl browser() {
        return browser;
    }

    /**
     * Whether the browser is closed.
     */
    public boolean isClosed() {
        return browser.isClosed();
    }

    /**
     * The input method of this widget.
     */
    public Ime ime() {
        return ime;
    }

    /**
     * Shows the widget.
     */
    public void show() {
        record("show");
        synchronized (this) {
            shown = true;
        }
        paintWhitePageIfResized();
    }

    /**
     * Hides the widget.
     */
    public void hide() {
        record("hide");
        synchronized (this) {
            shown = false;
            paintedSize = null;
        }
        hideWindow();
    }

    /**
     * Sets the bounds of the widget in its window and on the screen.
     */
    public void bounds(Rect inWindow, Rect inScreen) {
        record("bounds", inWindow, inScreen);
        synchronized (this) {
            size = inWindow.size();
        }
        paintWhitePageIfResized();
    }

    /**
     * Focuses the page.
     */
    public void focus() {
        record("focus");
    }

    /**
     * Focuses the page for the given cause.
     */
    public void focus(FocusRequest.Cause cause) {
        record("focus", cause);
    }

    /**
     * Takes focus from the page.
     */
    public void unfocus() {
        record("unfocus");
    }

    /**
     * Tells the id of the display the widget is on.
     */
    public void displayId(String id) {
        record("displayId", id);
    }

    /**
     * Tells the native window that hosts the widget.
     */
    public void assignHostWindow(long windowHandle) {
        record("assignHostWindow", windowHandle);
    }

    /**
     * Attaches the widget's window to the given parent, then runs one of the two actions on an
     * engine thread.
     */
    public void attach(long parentHandle, Runnable onAttached, Runnable onFailed, Size initialSize) {
        record("attach", parentHandle, initialSize);
        // This stub always runs onAttached, even for a zero parent handle, and never runs
        // onFailed, so a caller's failure path never runs against it.
        onEngineThread(onAttached);
    }

    /**
     * Attaches the widget to its native view.
     */
    public void attach(long parentHandle) {
        record("attach", parentHandle);
    }

    /**
     * The native window of the page, which the view embeds in the hardware-accelerated mode.
     */
    public Optional<WindowHandle> chromiumWindowHandle() {
        return browser.renderingMode() == RenderingMode.HARDWARE_ACCELERATED
               ? Optional.of(windowHandle) : Optional.empty();
    }

    /**
     * Tells the widget that its window was embedded into the given parent.
     */
    public void notifyParentWindowChanged(long parentHandle, Size initialSize) {
        record("notifyParentWindowChanged", parentHandle, initialSize);
        plugWindowInto(parentHandle, initialSize);
    }

    /**
     * Tells the widget that its window was minimized.
     */
    public void minimize() {
        record("minimize");
    }

    /**
     * Tells the widget that its window was restored.
     */
    public void restore() {
        record("restore");
    }

    /**
     * Tells the widget that the last frame is on the screen.
     */
    public void onPainted() {
        record("onPainted");
    }

    /**
     * Passes an input event to the page.
     */
    public void dispatch(InputEvent event) {
        record("dispatch", event);
    }

    /**
     * A drag entered the view, at the given location in the view.
     */
    public void dragEnter(DropMetadata metadata, Point location) {
        record("dragEnter", metadata, location);
    }

    /**
     * A drag moved over the view.
     */
    public void dragOver(Point location) {
        record("dragOver", location);
    }

    /**
     * A drag left the view.
     */
    public void dragLeave() {
        record("dragLeave");
    }

    /**
     * The data was dropped onto the view.
     */
    public void drop(DropData data, Point location) {
        record("drop", data, location);
    }

    /**
     * A drag that the page started has ended.
     */
    public void dragEnded() {
        record("dragEnded");
    }

    /**
     * Engine side: paints the frame through the view's {@link PaintCallback}, after the paints
     * before it.
     *
     * @param viewSize  the size of the frame
     * @param dirtyRect the part of the frame that changed
     * @param frame     the whole frame, BGRA bytes, {@code viewSize.width() * 4} bytes a row
     */
    public synchronized CompletableFuture<Paint.Response> paint(Size viewSize, Rect dirtyRect,
                                                                byte[] frame) {
        Preconditions.checkArgument(frame.length == viewSize.width() * viewSize.height() * 4,
                                    "The frame does not match the size.");
        PaintRequest request = PaintRequest.newBuilder()
                                           .setViewSize(viewSize)
                                           .setDirtyRect(dirtyRect)
                                           .setMemoryId(MemoryId.newBuilder()
                                                                .setValue(memorySegment)
                                                                .build())
                                           .setScaleFactor(1.0)
                                           .build();
        lastPaint = lastPaint.handle((response, error) -> null)
                             .thenCompose(ignored -> invoke(PaintCallback.class, callback -> {
                                 SharedMemory.write(memorySegment, frame);
                                 return callback.on(Paint.Request.newBuilder()
                                                                 .setPaintRequest(request)
                                                                 .build());
                             }));
        return lastPaint;
    }

    /**
     * Engine side: the listener of the native input of this widget, once the view created one.
     */
    public Optional<NativeEventListener> nativeEventListener() {
        return Optional.ofNullable(nativeEventListener);
    }

    void nativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    /**
     * The renderer of the hardware-accelerated mode: a white window plugged into the given native
     * parent, on the SWT thread that asks for it; shown again if it is already plugged there.
     */
    private void plugWindowInto(long parentHandle, Size size) {
        Display display = Display.getCurrent();
        if (display == null || parentHandle == 0) {
            return;
        }
        if (window == null || window.isDisposed() || windowParent != parentHandle) {
            disposeWindow();
            windowParent = parentHandle;
            window = Shell.gtk_new(display, parentHandle);
            window.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        }
        window.setSize(Math.max(size.width(), 1), Math.max(size.height(), 1));
        window.setVisible(true);
    }

    /**
     * Hides the window of the hardware-accelerated mode, if any, later on its SWT thread. It stays
     * plugged, since GTK destroys a socket whose plug goes away.
     */
    private void hideWindow() {
        Shell plugged = window;
        if (plugged != null && !plugged.isDisposed()) {
            plugged.getDisplay().asyncExec(() -> {
                if (!plugged.isDisposed()) {
                    plugged.setVisible(false);
                }
            });
        }
    }

    /**
     * Disposes the window of the hardware-accelerated mode, if any, later on its SWT thread.
     */
    void disposeWindow() {
        Shell plugged = window;
        window = null;
        if (plugged != null && !plugged.isDisposed()) {
            plugged.getDisplay().asyncExec(() -> {
                if (!plugged.isDisposed()) {
                    plugged.dispose();
                }
            });
        }
    }

    /**
     * The renderer: paints a white page whenever a shown off-screen widget gets a new size.
     */
    private void paintWhitePageIfResized() {
        Size pageSize;
        synchronized (this) {
            if (!shown || size.isEmpty() || size.equals(paintedSize)
                    || browser.renderingMode() != RenderingMode.OFF_SCREEN) {
                return;
            }
            paintedSize = size;
            pageSize = size;
        }
        byte[] white = new byte[pageSize.width() * pageSize.height() * 4];
        Arrays.fill(white, (byte) 0xFF);
        paint(pageSize, Rect.of(0, 0, pageSize.width(), pageSize.height()), white);
    }
}
