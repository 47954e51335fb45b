/*
 * Stand-in for the browser core (not the real implementation): an immutable point.
 */
package com.teamdev.jxbrowser.ui;

import java.util.Objects;

/**
 * A point in integer coordinates; negative values are allowed.
 */
public final class Point {

    private final int x;
    private final int y;

    private Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Creates a point with the given coordinates.
     */
    public static Point of(int x, int y) {
        return new Point(x, y);
    }

    /**
     * The X coordinate.
     */
    public int x() {
        return x;
    }

    /**
     * The Y coordinate.
     */
    public int y() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Point)) {
            return false;
        }
        Point other = (Point) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
