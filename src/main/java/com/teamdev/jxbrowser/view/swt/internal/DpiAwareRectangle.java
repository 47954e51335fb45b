package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Multi-monitor DPI aware rectangle.
 */
final class DpiAwareRectangle {

    /**
     * 96 DPI is the 100% zoom baseline.
     */
    private static final double DPI_ZOOM_100 = 96;

    private final Rectangle original;
    private final Display display;
    private final double systemScaleFactor;

    /**
     * The rectangle scale factor. It is calculated based on the auto-scale system property and the
     * system scale factor, or on the display DPI.
     */
    private Double scaleFactor;

    /**
     * Creates new rectangle.
     */
    DpiAwareRectangle(Rectangle original, Display display, double systemScaleFactor) {
        this.original = Preconditions.checkNotNull(original);
        this.display = Preconditions.checkNotNull(display);
        this.systemScaleFactor = systemScaleFactor;
    }

    int x() {
        return scale(original.x);
    }

    int y() {
        return scale(original.y);
    }

    int width() {
        return scale(original.width);
    }

    int height() {
        return scale(original.height);
    }

    /**
     * Scales a coordinate or a dimension.
     */
    private int scale(int original) {
        // Math.round rounds halves up: 3 * 0.5 = 1.5 becomes 2.
        return (int) Math.round(original * scaleFactor().doubleValue());
    }

    /**
     * Computed on first use and cached. With the auto-scale property set, the factor is that value
     * / systemScaleFactor, e.g. 2.0 / 2.0 = 1.0. Without it, the factor is 96 / DPI, e.g. 96 / 192
     * = 0.5, so a width of 800 becomes 400.
     */
    private Double scaleFactor() {
        if (scaleFactor == null) {
            scaleFactor =
                    SwtAutoScaleProperty
                            .doubleValue()
                            .map(doubleValue -> doubleValue / systemScaleFactor)
                            .orElseGet(() -> DPI_ZOOM_100 / display.getDPI().x);
        }
        return scaleFactor;
    }
}
