/*
 * Stand-in for the browser core (not the real implementation): geometry factories.
 */
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;

/**
 * Creates points and rectangles; the same as {@link Point#of} and {@link Rect#of}.
 */
public final class Geometry {

    private Geometry() {}

    /** Creates a rectangle; x and y may be negative. */
    public static Rect newRect(int x, int y, int width, int height) {
        return Rect.of(x, y, width, height);
    }

    /** Creates a point; x and y may be negative. */
    public static Point newPoint(int x, int y) {
        return Point.of(x, y);
    }
}
