/*
 * Stand-in for the browser core (not the real implementation): a MouseExited input event.
 */
package com.teamdev.jxbrowser.ui.event;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;

/**
 * The mouse left the widget.
 */
public final class MouseExited implements InputEvent {

    private final Point location;
    private final MouseButton button;
    private final Point locationOnScreen;
    private final MouseModifiers mouseModifiers;
    private final KeyModifiers keyModifiers;

    private MouseExited(Builder b) {
        this.location = b.location;
        this.button = b.button;
        this.locationOnScreen = b.locationOnScreen != null ? b.locationOnScreen : b.location;
        this.mouseModifiers = b.mouseModifiers;
        this.keyModifiers = b.keyModifiers;
    }

    /**
     * Creates a builder for the location in the widget.
     */
    public static Builder newBuilder(Point location) {
        return new Builder(checkNotNull(location));
    }

    /** Returns the location in the widget. */
    public Point location() {
        return location;
    }

    /** Returns the button. */
    public MouseButton button() {
        return button;
    }

    /** Returns the location on the screen. */
    public Point locationOnScreen() {
        return locationOnScreen;
    }

    /** Returns the mouse buttons held. */
    public MouseModifiers mouseModifiers() {
        return mouseModifiers;
    }

    /** Returns the modifier keys held. */
    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    /**
     * A builder of {@link MouseExited}.
     */
    public static final class Builder {

        private final Point location;
        private MouseButton button = MouseButton.NO_BUTTON;
        private Point locationOnScreen;
        private MouseModifiers mouseModifiers = MouseModifiers.newBuilder().build();
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();

        private Builder(Point location) {
            this.location = location;
        }

        /** Sets the button; {@code NO_BUTTON} by default. */
        public Builder button(MouseButton value) {
            button = checkNotNull(value);
            return this;
        }

        /** Sets the location on the screen; the widget location by default. */
        public Builder locationOnScreen(Point value) {
            locationOnScreen = checkNotNull(value);
            return this;
        }

        /** Sets the mouse buttons held; none by default. */
        public Builder mouseModifiers(MouseModifiers value) {
            mouseModifiers = checkNotNull(value);
            return this;
        }

        /** Sets the modifier keys held; none by default. */
        public Builder keyModifiers(KeyModifiers value) {
            keyModifiers = checkNotNull(value);
            return this;
        }

        /** Creates the event. */
        public MouseExited build() {
            return new MouseExited(this);
        }
    }
}
