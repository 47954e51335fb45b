/*
 * Checks that BitmapImage.toToolkit turns a 3 by 2 bitmap of four-byte pixels into an SWT image
 * with the same bounds and the expected colour at each pixel.
 */
package com.teamdev.jxbrowser.view.swt.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.Ui;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.jupiter.api.Test;

class BitmapImageTest {

    @Test
    void convertsABgraBitmapToAnImageOfTheSameSizeAndColours() {
        // Six pixels at four bytes each, row by row, three to a row: 24 bytes for Size.of(3, 2).
        byte[] bgra = {
                0x30, 0x20, 0x10, -1, 0, 0, -1, -1, 0, -1, 0, -1,
                -1, 0, 0, -1, 0x7F, 0x7F, 0x7F, -1, 0, 0, 0, -1};
        Image image = BitmapImage.toToolkit(Ui.display(), Bitmap.of(Size.of(3, 2), bgra));
        ImageData data = image.getImageData();
        assertEquals(new Rectangle(0, 0, 3, 2), image.getBounds());
        assertEquals(List.of(new RGB(0x10, 0x20, 0x30), new RGB(0xFF, 0, 0), new RGB(0, 0xFF, 0),
                             new RGB(0, 0, 0xFF), new RGB(0x7F, 0x7F, 0x7F), new RGB(0, 0, 0)),
                     List.of(rgb(data, 0, 0), rgb(data, 1, 0), rgb(data, 2, 0),
                             rgb(data, 0, 1), rgb(data, 1, 1), rgb(data, 2, 1)));
        image.dispose();
    }

    /**
     * Goes through the image's palette, which also handles direct palettes by their masks, so the
     * check holds whatever pixel depth the image uses.
     */
    private static RGB rgb(ImageData data, int x, int y) {
        return data.palette.getRGB(data.getPixel(x, y));
    }
}
