/*
 * Stand-in for the browser core (not the real implementation): a MouseMoved input event.
 */
package com.teamdev.jxbrowser.ui.event;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;

/**
 * The mouse moved with no button held.
 */
public final class MouseMoved implements InputEvent {

    private final Point location;
    private final Point locationOnScreen;
    private final MouseModifiers mouseModifiers;
    private final KeyModifiers keyModifiers;

    private MouseMoved(Builder b) {
        this.location = b.location;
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
     * A builder of {@link MouseMoved}.
     */
    public static final class Builder {

        private final Point location;
        private Point locationOnScreen;
        private MouseModifiers mouseModifiers = MouseModifiers.newBuilder().build();
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();

        private Builder(Point location) {
            this.location = location;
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
        public MouseMoved build() {
            return new MouseMoved(this);
        }
    }
}
