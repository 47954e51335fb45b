/*
 * Stand-in for the browser core (not the real implementation): the page cancelled the IME composition.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * The page cancelled the IME composition.
 */
public final class ImeCompositionCancelled {

    private ImeCompositionCancelled() {
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A builder of {@link ImeCompositionCancelled}.
     */
    public static final class Builder {

        private Builder() {
        }

        /**
         * Builds the message.
         */
        public ImeCompositionCancelled build() {
            return new ImeCompositionCancelled();
        }
    }
}
