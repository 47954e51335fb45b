package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.SystemProperties;

import java.util.Optional;

/**
 * Parses {@code swt.autoScale} system property into a scale factor of {@code double} type.
 *
 * <p>The property value is clamped to the bounds given by the {@link SwtAutoScaleProperty.DpiZoomLevel}
 * levels and divided by the default level.
 */
final class SwtAutoScaleProperty {

    private static final String NAME = "swt.autoScale";

    private SwtAutoScaleProperty() {
    }

    static Optional<Double> doubleValue() {
        if (!SystemProperties.hasProperty(NAME)) {
            return Optional.empty();
        }
        String autoScale = System.getProperty(NAME);
        try {
            // Non-integer values, for example "1.5", give an empty result instead of an exception.
            int autoScaleValue = Integer.parseInt(autoScale);
            double scaleFactor = valueWithinBounds(autoScaleValue) / DpiZoomLevel.DEFAULT.value;
            return Optional.of(scaleFactor);
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    private static double valueWithinBounds(int autoScaleValue) {
        // Clamped to 25..1600 and divided by 100. Examples: "150" gives 1.5, "2000" gives 16.0,
        // "10" gives 0.25.
        return Math.max(Math.min(autoScaleValue, DpiZoomLevel.MAX.value), DpiZoomLevel.MIN.value);
    }

    private enum DpiZoomLevel {
        MAX(1600),
        DEFAULT(100),
        MIN(25);

        private final double value;

        DpiZoomLevel(double value) {
            this.value = value;
        }
    }
}
