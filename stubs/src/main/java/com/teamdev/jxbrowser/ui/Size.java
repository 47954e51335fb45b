/*
 * Stand-in for the browser core (not the real implementation): an immutable size.
 */
package com.teamdev.jxbrowser.ui;

import java.util.Objects;

/**
 * A width and a height in integer units.
 */
public final class Size {

    private final int width;
    private final int height;

    private Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Creates a size with the given width and height.
     */
    public static Size of(int width, int height) {
        return new Size(width, height);
    }

    /**
     * The width.
     */
    public int width() {
        return width;
    }

    /**
     * The height.
     */
    public int height() {
        return height;
    }

    /**
     * Tells whether the width or the height is zero or less.
     */
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size other = (Size) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    @Override
    public String toString() {
        return "Size(" + width + "x" + height + ")";
    }
}
