/*
 * Stand-in for the browser core (not the real implementation): the base of bitmap-to-image
 * converters.
 */
package com.teamdev.jxbrowser.view.graphics;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.Bitmap;

/**
 * Converts a {@link Bitmap} into a toolkit image.
 *
 * @param <I> the toolkit image
 */
public abstract class BitmapImage<I> {

    private final Bitmap bitmap;

    /**
     * Creates a converter of the given bitmap.
     */
    protected BitmapImage(Bitmap bitmap) {
        this.bitmap = checkNotNull(bitmap);
    }

    /** The bitmap to convert. */
    protected Bitmap bitmap() {
        return bitmap;
    }

    /** Creates a new toolkit image from {@link #bitmap()}. */
    protected abstract I createImage();

    /** Creates a new toolkit image; the caller owns it. */
    public I toolkitImage() {
        return createImage();
    }
}
