package com.teamdev.jxbrowser.view.swt.graphics;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * A {@link Bitmap} converter to SWT {@link Image}.
 */
public final class BitmapImage
        extends com.teamdev.jxbrowser.view.graphics.BitmapImage<Image> {

    /**
     * SWT pads each scanline to a multiple of this many bytes. With 1 rows are tightly packed, so
     * one row is width * 4 bytes.
     */
    private static final int SCANLINE_PAD = 1;
    /**
     * 32 bits, or four bytes, per pixel.
     */
    private static final int DEPTH = 32;

    private final Device device;

    /**
     * Converts a {@code Bitmap} to an {@code Image}.
     *
     * @param device the device to create the image on
     * @param bitmap the bitmap to convert
     * @return an image created from the bitmap
     */
    public static Image toToolkit(Device device, Bitmap bitmap) {
        // Each call creates a new converter and a new Image. SWT images hold native resources, so
        // the caller owns the result and must dispose it.
        return new BitmapImage(device, bitmap).toolkitImage();
    }

    private BitmapImage(Device device, Bitmap bitmap) {
        super(bitmap);
        this.device = Preconditions.checkNotNull(device);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected Image createImage() {
        Bitmap bitmap = bitmap();
        Size size = bitmap.size();
        int width = size.width();
        int height = size.height();

        // Create ImageData from the buffer.
        PaletteData palette = new PaletteData(
                PaletteMask.RED.value,
                PaletteMask.GREEN.value,
                PaletteMask.BLUE.value
        );
        // The pixel array goes to ImageData as is and must hold width * height * 4 bytes, e.g. 800
        // * 600 * 4 = 1,920,000.
        ImageData imageData = new ImageData(
                width,
                height,
                DEPTH,
                palette,
                SCANLINE_PAD,
                bitmap.pixels()
        );
        return new Image(device, imageData);
    }

    private enum PaletteMask {
        RED(0x00FF00),
        GREEN(0xFF0000),
        BLUE(0xFF000000);

        private final int value;

        PaletteMask(int value) {
            this.value = value;
        }
    }
}
