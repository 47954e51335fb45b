/*
 * Stand-in for the browser core (not the real implementation): a KeyTyped input event.
 */
package com.teamdev.jxbrowser.ui.event;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * A key typed a character, sent after each key press.
 */
public final class KeyTyped implements InputEvent {

    private final KeyCode keyCode;
    private final KeyModifiers keyModifiers;
    private final KeyLocation keyLocation;
    private final char keyChar;

    private KeyTyped(Builder b) {
        this.keyCode = b.keyCode;
        this.keyModifiers = b.keyModifiers;
        this.keyLocation = b.keyLocation;
        this.keyChar = b.keyChar;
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

    /** Returns the typed character. */
    public char keyChar() {
        return keyChar;
    }

    /**
     * A builder of {@link KeyTyped}.
     */
    public static final class Builder {

        private final KeyCode keyCode;
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();
        private KeyLocation keyLocation = KeyLocation.STANDARD;
        private char keyChar = '\0';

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

        /** Sets the typed character; {@code '\0'} (allowed) by default. */
        public Builder keyChar(char value) {
            keyChar = value;
            return this;
        }

        /** Creates the event. */
        public KeyTyped build() {
            return new KeyTyped(this);
        }
    }
}
