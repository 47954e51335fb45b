/*
 * Stand-in for the browser core (not the real implementation): the native toolkit library. It
 * copies frames out of the stand-in's shared memory; the window calls only keep their arguments.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import com.google.common.base.Preconditions;

/**
 * Native helpers of the UI toolkit. {@code focusWindow} and {@code embedToSocket} are recorded for
 * a caller playing the engine to read.
 */
public final class ToolkitLibrary extends Recorder {

    private static final ToolkitLibrary INSTANCE = new ToolkitLibrary();

    private ToolkitLibrary() {
    }

    /**
     * Returns the library.
     */
    public static ToolkitLibrary instance() {
        return INSTANCE;
    }

    /**
     * Copies the dirty rectangle of the frame in memory {@code memoryId} (BGRA bytes, rows of
     * {@code viewSize.width() * 4}) into {@code pixels} (row-major, stride {@code viewSize.width()}),
     * as {@code 0xAARRGGBB} ints. Entries outside the rectangle stay untouched; the rectangle is
     * clipped to the view, the frame and the array.
     */
    public void updatePixelInts(long memoryId, Rect dirtyRect, Size viewSize, int[] pixels) {
        Preconditions.checkNotNull(dirtyRect);
        Preconditions.checkNotNull(viewSize);
        Preconditions.checkNotNull(pixels);
        byte[] frame = SharedMemory.read(memoryId);
        int stride = viewSize.width();
        int left = Math.max(0, dirtyRect.x());
        int top = Math.max(0, dirtyRect.y());
        int right = Math.min(stride, dirtyRect.x() + dirtyRect.width());
        int bottom = Math.min(viewSize.height(), dirtyRect.y() + dirtyRect.height());
        for (int row = top; row < bottom; row++) {
            for (int col = left; col < right; col++) {
                int index = row * stride + col;
                int offset = index * 4;
                if (index >= pixels.length || offset + 3 >= frame.length) {
                    return;
                }
                pixels[index] = (frame[offset + 3] & 0xFF) << 24
                        | (frame[offset + 2] & 0xFF) << 16
                        | (frame[offset + 1] & 0xFF) << 8
                        | (frame[offset] & 0xFF);
            }
        }
    }

    /**
     * Draws the frame into the native window unscaled. The stand-in draws nothing.
     */
    public void drawImage(long windowHandle, int width, int height, long memoryId) {
    }

    /**
     * Draws the frame into the native window scaled. The stand-in draws nothing.
     */
    public void drawScaledImage(long windowHandle, int width, int height, long memoryId,
                                double scaleFactor) {
    }

    /**
     * Ends the uncommitted IME composition of the window (Windows and macOS). Does nothing here.
     */
    public void endImeComposition(long nativeHandle) {
    }

    /**
     * Returns the id of the display that holds the window (Windows and macOS): the primary one.
     */
    public String getDisplayIdForWindow(long windowHandle) {
        return Display.primaryDisplay().id();
    }

    /**
     * Gives X input focus to the window. Recorded as {@code focusWindow(xWindow, xDisplay)}.
     */
    public void focusWindow(long xWindow, long xDisplay) {
        record("focusWindow", xWindow, xDisplay);
    }

    /**
     * Embeds the renderer's X window into the GtkSocket. Recorded as
     * {@code embedToSocket(socketHandle, xWindow)}.
     */
    public void embedToSocket(long socketHandle, long xWindow) {
        record("embedToSocket", socketHandle, xWindow);
    }
}
