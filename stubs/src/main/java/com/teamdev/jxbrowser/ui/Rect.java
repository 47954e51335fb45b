/*
 * Stand-in for the browser core (not the real implementation): an immutable rectangle.
 */
package com.teamdev.jxbrowser.ui;

import java.util.Objects;

/**
 * A rectangle made of an origin point and a size.
 */
public final class Rect {

    private final Point origin;
    private final Size size;

    private Rect(Point origin, Size size) {
        this.origin = origin;
        this.size = size;
    }

    /**
     * Creates a rectangle at ({@code x}, {@code y}) with the given size.
     */
    public static Rect of(int x, int y, int width, int height) {
        return new Rect(Point.of(x, y), Size.of(width, height));
    }

    /**
     * Creates a rectangle at (0, 0) with the given size.
     */
    public static Rect of(int width, int height) {
        return of(0, 0, width, height);
    }

    /**
     * The top-left corner.
     */
    public Point origin() {
        return origin;
    }

    /**
     * The size.
     */
    public Size size() {
        return size;
    }

    /**
     * The X coordinate of the origin.
     */
    public int x() {
        return origin.x();
    }

    /**
     * The Y coordinate of the origin.
     */
    public int y() {
        return origin.y();
    }

    /**
     * The width.
     */
    public int width() {
        return size.width();
    }

    /**
     * The height.
     */
    public int height() {
        return size.height();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Rect)) {
            return false;
        }
        Rect other = (Rect) o;
        return origin.equals(other.origin) && size.equals(other.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(origin, size);
    }

    @Override
    public String toString() {
        return "Rect(" + x() + ", " + y() + ", " + width() + "x" + height() + ")";
    }
}
