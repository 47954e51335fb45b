/*
 * Stand-in for the browser core (not the real implementation): the id of a shared-memory segment.
 */
package com.teamdev.jxbrowser.internal.rpc;

/**
 * The id of a shared-memory segment that holds a frame.
 */
public final class MemoryId {

    private final long value;

    private MemoryId(long value) {
        this.value = value;
    }

    /**
     * Returns a new builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The segment id.
     */
    public long getValue() {
        return value;
    }

    /**
     * Builds a MemoryId.
     */
    public static final class Builder {

        private long value;

        private Builder() {
        }

        /**
         * Sets the segment id.
         */
        public Builder setValue(long value) {
            this.value = value;
            return this;
        }

        /**
         * Returns the id.
         */
        public MemoryId build() {
            return new MemoryId(value);
        }
    }
}
