/*
 * Stand-in for the browser core (not the real implementation): keyboard modifier state.
 */
package com.teamdev.jxbrowser.ui;

/**
 * The modifier keys held during an input event. Each is {@code false} unless set.
 */
public final class KeyModifiers {

    private final boolean altDown;
    private final boolean altGraphDown;
    private final boolean shiftDown;
    private final boolean controlDown;
    private final boolean metaDown;

    private KeyModifiers(Builder b) {
        this.altDown = b.altDown;
        this.altGraphDown = b.altGraphDown;
        this.shiftDown = b.shiftDown;
        this.controlDown = b.controlDown;
        this.metaDown = b.metaDown;
    }

    /**
     * Creates a builder with no modifier held.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Whether Alt is held. */
    public boolean isAltDown() {
        return altDown;
    }

    /** Whether AltGraph is held. */
    public boolean isAltGraphDown() {
        return altGraphDown;
    }

    /** Whether Shift is held. */
    public boolean isShiftDown() {
        return shiftDown;
    }

    /** Whether Control is held. */
    public boolean isControlDown() {
        return controlDown;
    }

    /** Whether Meta (Command, Windows) is held. */
    public boolean isMetaDown() {
        return metaDown;
    }

    /**
     * A builder of {@link KeyModifiers}.
     */
    public static final class Builder {

        private boolean altDown;
        private boolean altGraphDown;
        private boolean shiftDown;
        private boolean controlDown;
        private boolean metaDown;

        private Builder() {}

        /** Sets whether Alt is held. */
        public Builder altDown(boolean value) {
            altDown = value;
            return this;
        }

        /** Sets whether AltGraph is held. */
        public Builder altGraphDown(boolean value) {
            altGraphDown = value;
            return this;
        }

        /** Sets whether Shift is held. */
        public Builder shiftDown(boolean value) {
            shiftDown = value;
            return this;
        }

        /** Sets whether Control is held. */
        public Builder controlDown(boolean value) {
            controlDown = value;
            return this;
        }

        /** Sets whether Meta is held. */
        public Builder metaDown(boolean value) {
            metaDown = value;
            return this;
        }

        /** Creates the modifiers. */
        public KeyModifiers build() {
            return new KeyModifiers(this);
        }
    }
}
