/*
 * Stand-in for the browser core (not the real implementation): the handle of a native window.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * A native window handle.
 */
public final class WindowHandle {

    private final long value;

    private WindowHandle(Builder builder) {
        value = builder.value;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The handle.
     */
    public long getValue() {
        return value;
    }

    /**
     * A builder of {@link WindowHandle}.
     */
    public static final class Builder {

        private long value = 0;

        private Builder() {
        }

        /**
         * Sets the value of {@code value}.
         */
        public Builder setValue(long value) {
            this.value = value;
            return this;
        }

        /**
         * Builds the message.
         */
        public WindowHandle build() {
            return new WindowHandle(this);
        }
    }
}
