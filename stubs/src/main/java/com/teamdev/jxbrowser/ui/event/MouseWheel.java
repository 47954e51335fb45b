/*
 * Stand-in for the browser core (not the real implementation): a MouseWheel input event.
 */
package com.teamdev.jxbrowser.ui.event;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.ScrollType;

/**
 * The mouse wheel turned; deltas are already scaled.
 */
public final class MouseWheel implements InputEvent {

    private final Point location;
    private final Point locationOnScreen;
    private final float deltaX;
    private final float deltaY;
    private final KeyModifiers keyModifiers;
    private final ScrollType scrollType;

    private MouseWheel(Builder b) {
        this.location = b.location;
        this.locationOnScreen = b.locationOnScreen != null ? b.locationOnScreen : b.location;
        this.deltaX = b.deltaX;
        this.deltaY = b.deltaY;
        this.keyModifiers = b.keyModifiers;
        this.scrollType = b.scrollType;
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

    /** Returns the horizontal scroll amount. */
    public float deltaX() {
        return deltaX;
    }

    /** Returns the vertical scroll amount. */
    public float deltaY() {
        return deltaY;
    }

    /** Returns the modifier keys held. */
    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    /** Returns how it scrolls. */
    public ScrollType scrollType() {
        return scrollType;
    }

    /**
     * A builder of {@link MouseWheel}.
     */
    public static final class Builder {

        private final Point location;
        private Point locationOnScreen;
        private float deltaX;
        private float deltaY;
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();
        private ScrollType scrollType = ScrollType.UNIT_SCROLL;

        private Builder(Point location) {
            this.location = location;
        }

        /** Sets the location on the screen; the widget location by default. */
        public Builder locationOnScreen(Point value) {
            locationOnScreen = checkNotNull(value);
            return this;
        }

        /** Sets the horizontal scroll amount. */
        public Builder deltaX(float value) {
            deltaX = value;
            return this;
        }

        /** Sets the vertical scroll amount. */
        public Builder deltaY(float value) {
            deltaY = value;
            return this;
        }

        /** Sets the modifier keys held; none by default. */
        public Builder keyModifiers(KeyModifiers value) {
            keyModifiers = checkNotNull(value);
            return this;
        }

        /** Sets how it scrolls; {@code UNIT_SCROLL} by default. */
        public Builder scrollType(ScrollType value) {
            scrollType = checkNotNull(value);
            return this;
        }

        /** Creates the event. */
        public MouseWheel build() {
            return new MouseWheel(this);
        }
    }
}
