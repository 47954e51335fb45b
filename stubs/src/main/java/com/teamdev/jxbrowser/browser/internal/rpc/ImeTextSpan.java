/*
 * Stand-in for the browser core (not the real implementation): a span of an IME composition.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * A span of the composition text.
 */
public final class ImeTextSpan {

    private final int startOffset;
    private final int endOffset;
    private final boolean thick;

    private ImeTextSpan(Builder builder) {
        startOffset = builder.startOffset;
        endOffset = builder.endOffset;
        thick = builder.thick;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The start of the span.
     */
    public int getStartOffset() {
        return startOffset;
    }

    /**
     * The end of the span, exclusive.
     */
    public int getEndOffset() {
        return endOffset;
    }

    /**
     * Whether the span is underlined thick.
     */
    public boolean getThick() {
        return thick;
    }

    /**
     * A builder of {@link ImeTextSpan}.
     */
    public static final class Builder {

        private int startOffset = 0;
        private int endOffset = 0;
        private boolean thick = false;

        private Builder() {
        }

        /**
         * Sets the value of {@code startOffset}.
         */
        public Builder setStartOffset(int startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        /**
         * Sets the value of {@code endOffset}.
         */
        public Builder setEndOffset(int endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        /**
         * Sets the value of {@code thick}.
         */
        public Builder setThick(boolean thick) {
            this.thick = thick;
            return this;
        }

        /**
         * Builds the message.
         */
        public ImeTextSpan build() {
            return new ImeTextSpan(this);
        }
    }
}
