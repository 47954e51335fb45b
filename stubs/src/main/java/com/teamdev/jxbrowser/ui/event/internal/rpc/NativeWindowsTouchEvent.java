/*
 * Stand-in for the browser core (not the real implementation): an opaque native Windows touch event message.
 */
package com.teamdev.jxbrowser.ui.event.internal.rpc;

import com.teamdev.jxbrowser.ui.event.InputEvent;

/**
 * A native Windows touch event, passed on to the browser's widget as it is.
 */
public final class NativeWindowsTouchEvent implements InputEvent {

    private NativeWindowsTouchEvent() {}

    /** Creates a builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** A builder of {@link NativeWindowsTouchEvent}. */
    public static final class Builder {

        private Builder() {}

        /** Creates the event. */
        public NativeWindowsTouchEvent build() {
            return new NativeWindowsTouchEvent();
        }
    }
}
