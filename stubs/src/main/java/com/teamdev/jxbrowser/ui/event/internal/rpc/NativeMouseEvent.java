/*
 * Stand-in for the browser core (not the real implementation): an opaque native mouse event message.
 */
package com.teamdev.jxbrowser.ui.event.internal.rpc;

import com.teamdev.jxbrowser.ui.event.InputEvent;

/**
 * A native mouse event, passed on to the browser's widget as it is.
 */
public final class NativeMouseEvent implements InputEvent {

    private NativeMouseEvent() {}

    /** Creates a builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** A builder of {@link NativeMouseEvent}. */
    public static final class Builder {

        private Builder() {}

        /** Creates the event. */
        public NativeMouseEvent build() {
            return new NativeMouseEvent();
        }
    }
}
