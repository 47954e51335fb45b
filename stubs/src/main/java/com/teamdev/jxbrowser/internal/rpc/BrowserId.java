/*
 * Stand-in for the browser core (not the real implementation): the id of a browser.
 */
package com.teamdev.jxbrowser.internal.rpc;

/**
 * The id of a browser; ids with the same value are equal.
 */
public final class BrowserId {

    private final long value;

    private BrowserId(long value) {
        this.value = value;
    }

    /**
     * Returns a new builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The id value.
     */
    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BrowserId && ((BrowserId) other).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    /**
     * Builds a BrowserId.
     */
    public static final class Builder {

        private long value;

        private Builder() {
        }

        /**
         * Sets the id value.
         */
        public Builder setValue(long value) {
            this.value = value;
            return this;
        }

        /**
         * Returns the id.
         */
        public BrowserId build() {
            return new BrowserId(value);
        }
    }
}
