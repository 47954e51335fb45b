/*
 * Stand-in for the browser core (not the real implementation): a BGRA pixel bitmap.
 */
package com.teamdev.jxbrowser.ui;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * An image of {@code width * height} pixels, four bytes each in B, G, R, A order, rows tightly
 * packed.
 */
public final class Bitmap {

    private final Size size;
    private final byte[] pixels;

    private Bitmap(Size size, byte[] pixels) {
        this.size = size;
        this.pixels = pixels;
    }

    /**
     * Creates a bitmap of the given size from a copy of the given BGRA bytes.
     *
     * @throws IllegalArgumentException if the length is not {@code width * height * 4}
     */
    public static Bitmap of(Size size, byte[] bgraPixels) {
        checkNotNull(size);
        checkNotNull(bgraPixels);
        checkArgument(size.width() >= 0 && size.height() >= 0, "Negative size: %s", size);
        long expected = 4L * size.width() * size.height();
        checkArgument(bgraPixels.length == expected,
                      "Expected %s bytes for %s, got %s", expected, size, bgraPixels.length);
        return new Bitmap(size, bgraPixels.clone());
    }

    /**
     * The size in pixels.
     */
    public Size size() {
        return size;
    }

    /**
     * A copy of the BGRA bytes.
     */
    public byte[] pixels() {
        return pixels.clone();
    }
}
