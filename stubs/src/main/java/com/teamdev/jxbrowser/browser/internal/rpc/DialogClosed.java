/*
 * Stand-in for the browser core (not the real implementation): a web dialog closed.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * A web dialog closed.
 */
public final class DialogClosed {

    private DialogClosed() {
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A builder of {@link DialogClosed}.
     */
    public static final class Builder {

        private Builder() {
        }

        /**
         * Builds the message.
         */
        public DialogClosed build() {
            return new DialogClosed();
        }
    }
}
