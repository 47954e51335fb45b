/*
 * Stand-in for the browser core (not the real implementation): mouse button state.
 */
package com.teamdev.jxbrowser.ui;

/**
 * The mouse buttons held during an input event. Each is {@code false} unless set.
 */
public final class MouseModifiers {

    private final boolean primaryButtonDown;
    private final boolean middleButtonDown;
    private final boolean secondaryButtonDown;

    private MouseModifiers(Builder b) {
        this.primaryButtonDown = b.primaryButtonDown;
        this.middleButtonDown = b.middleButtonDown;
        this.secondaryButtonDown = b.secondaryButtonDown;
    }

    /**
     * Creates a builder with no button held.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Whether the primary button is held. */
    public boolean isPrimaryButtonDown() {
        return primaryButtonDown;
    }

    /** Whether the middle button is held. */
    public boolean isMiddleButtonDown() {
        return middleButtonDown;
    }

    /** Whether the secondary button is held. */
    public boolean isSecondaryButtonDown() {
        return secondaryButtonDown;
    }

    /**
     * A builder of {@link MouseModifiers}.
     */
    public static final class Builder {

        private boolean primaryButtonDown;
        private boolean middleButtonDown;
        private boolean secondaryButtonDown;

        private Builder() {}

        /** Sets whether the primary button is held. */
        public Builder primaryButtonDown(boolean value) {
            primaryButtonDown = value;
            return this;
        }

        /** Sets whether the middle button is held. */
        public Builder middleButtonDown(boolean value) {
            middleButtonDown = value;
            return this;
        }

        /** Sets whether the secondary button is held. */
        public Builder secondaryButtonDown(boolean value) {
            secondaryButtonDown = value;
            return this;
        }

        /** Creates the modifiers. */
        public MouseModifiers build() {
            return new MouseModifiers(this);
        }
    }
}
