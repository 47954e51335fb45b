/*
 * Stand-in for the browser core (not the real implementation): a KeyReleased input event.
 */
package com.teamdev.jxbrowser.ui.event;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * A key went up.
 */
public final class KeyReleased implements InputEvent {

    private final KeyCode keyCode;
    private final KeyModifiers keyModifiers;
    private final KeyLocation keyLocation;

    private KeyReleased(Builder b) {
        this.keyCode = b.keyCode;
        this.keyModifiers = b.keyModifiers;
        this.keyLocation = b.keyLocation;
    }

    /**
     * Creates a builder for the key.
     */
    public static Builder newBuilder(KeyCode keyCode) {
        return new Builder(checkNotNull(keyCode));
    }

    /** Returns the key. */
    public KeyCode keyCode() {
        return keyCode;
    }

    /** Returns the modifier keys held. */
    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    /** Returns where the key is. */
    public KeyLocation keyLocation() {
        return keyLocation;
    }

    /**
     * A builder of {@link KeyReleased}.
     */
    public static final class Builder {

        private final KeyCode keyCode;
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();
        private KeyLocation keyLocation = KeyLocation.STANDARD;

        private Builder(KeyCode keyCode) {
            this.keyCode = keyCode;
        }

        /** Sets the modifier keys held; none by default. */
        public Builder keyModifiers(KeyModifiers value) {
            keyModifiers = checkNotNull(value);
            return this;
        }

        /** Sets where the key is; {@code STANDARD} by default. */
        public Builder keyLocation(KeyLocation value) {
            keyLocation = checkNotNull(value);
            return this;
        }

        /** Creates the event. */
        public KeyReleased build() {
            return new KeyReleased(this);
        }
    }
}
