/*
 * Stand-in for the browser core (not the real implementation): new bounds of a web dialog.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

/**
 * A web dialog moved or resized.
 */
public final class DialogBoundsUpdated {

    private final Rect bounds;
    private final double scaleFactor;

    private DialogBoundsUpdated(Builder builder) {
        bounds = builder.bounds;
        scaleFactor = builder.scaleFactor;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The new bounds in device pixels.
     */
    public Rect getBounds() {
        return bounds;
    }

    /**
     * The device scale factor.
     */
    public double getScaleFactor() {
        return scaleFactor;
    }

    /**
     * A builder of {@link DialogBoundsUpdated}.
     */
    public static final class Builder {

        private Rect bounds = Rect.of(0, 0, 0, 0);
        private double scaleFactor = 1.0;

        private Builder() {
        }

        /**
         * Sets the value of {@code bounds}.
         */
        public Builder setBounds(Rect bounds) {
            this.bounds = bounds;
            return this;
        }

        /**
         * Sets the value of {@code scaleFactor}.
         */
        public Builder setScaleFactor(double scaleFactor) {
            this.scaleFactor = scaleFactor;
            return this;
        }

        /**
         * Builds the message.
         */
        public DialogBoundsUpdated build() {
            return new DialogBoundsUpdated(this);
        }
    }
}
