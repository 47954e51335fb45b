package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;

/**
 * Represents an image by given {@code width} and {@code height}.
 */
final class MemoryImage {

    /**
     * Direct palette with red in bits 16-23, green in 8-15 and blue in 0-7, matching the 0xRRGGBB
     * ints in pixels.
     */
    private final PaletteData palette = new PaletteData(0xFF0000, 0x00FF00, 0x0000FF);
    private int width;
    private int height;
    private int[] pixels;
    private double deviceScaleFactor = 1.0;
    private Image image;
    private ImageData imageData;
    private MemoryId memoryId;

    /**
     * Starts at 1x1 so pixels is never null before the first updateSize.
     */
    MemoryImage() {
        initialize(Size.of(1, 1));
    }

    double deviceScaleFactor() {
        return deviceScaleFactor;
    }

    Optional<Image> image() {
        return Optional.ofNullable(image);
    }

    Optional<MemoryId> memoryId() {
        return Optional.ofNullable(memoryId);
    }

    void updateMemoryId(MemoryId memoryId) {
        this.memoryId = memoryId;
    }

    int width() {
        return width;
    }

    int height() {
        return height;
    }

    /**
     * The scale factor is always stored. The pixel buffer is reallocated, zero-filled, only when
     * the size differs.
     */
    void updateSize(Size viewSize, double scaleFactor) {
        deviceScaleFactor = scaleFactor;
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        boolean viewResized = width != viewWidth || height != viewHeight;
        if (viewResized) {
            initialize(viewSize);
        }
    }

    private void initialize(Size size) {
        width = size.width();
        height = size.height();
        // Example: 800x600 gives 480000 ints, one per pixel, row by row.
        pixels = new int[width * height];
    }

    /**
     * Updates pixels of the image using the {@code memoryId} set
     * via {@link #updateMemoryId(MemoryId)}.
     */
    void updatePixels(Rect dirtyRect) {
        // updateMemoryId must have been called first; a null memoryId fails here.
        ToolkitLibrary.instance()
                      .updatePixelInts(memoryId.getValue(),
                              dirtyRect,
                              Size.of(width, height),
                              pixels);
    }

    /**
     * Obtains data stored in the pixels array and arranges it onto the image.
     *
     * @param composite      the composite to paint this image on
     * @param viewSize       the size of the view
     * @param dirtyRect      image's dirty area, that needs to be repainted
     * @param repaintCallback the callback to be invoked after the image is repainted
     */
    void repaintImage(Composite composite, Size viewSize, Rect dirtyRect,
                      Consumer<Rect> repaintCallback) {
        SafeExecutor.asyncExec(composite, () -> {
            synchronized (composite) {
                int viewWidth = viewSize.width();
                int viewHeight = viewSize.height();
                // The pixel buffer does not match the view yet, so only imageData is resized. The
                // paint is skipped, and so is repaintCallback, because return leaves the whole
                // lambda.
                boolean viewSizeChanged = width != viewWidth || height != viewHeight;
                if (viewSizeChanged) {
                    imageData = new ImageData(viewWidth, viewHeight, 32, palette);
                    return;
                }
                if (imageData == null ||
                    (imageData.width != viewWidth || imageData.height != viewHeight)) {
                    imageData = new ImageData(viewWidth, viewHeight, 32, palette);
                }
                int x = dirtyRect.origin().x();
                int y = dirtyRect.origin().y();
                int width = dirtyRect.size().width();
                int height = dirtyRect.size().height();
                for (int i = y; i < y + height; i++) {
                        // Row offset in the view-wide buffer. Example: viewWidth 800, row 10, x 5
                        // gives index 8005.
                        imageData.setPixels(x, i, width, pixels, i * viewWidth + x);
                }
                // The previous Image is disposed before being replaced, because each repaint
                // builds a new Image from the whole imageData.
                if (image != null) {
                    image.dispose();
                }
                image = new Image(composite.getDisplay(), imageData);
            }
            repaintCallback.accept(dirtyRect);
        });
    }
}
