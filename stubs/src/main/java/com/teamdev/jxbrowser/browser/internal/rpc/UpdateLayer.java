/*
 * Stand-in for the browser core (not the real implementation): a new layer of the view (macOS only).
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * Shows a new layer of the view.
 */
public final class UpdateLayer {

    private UpdateLayer() {
    }

    /**
     * The request.
     */
    public static final class Request {

        private final long contextId;
        private final double scaleFactor;

        private Request(Builder builder) {
            contextId = builder.contextId;
            scaleFactor = builder.scaleFactor;
        }

        /**
         * Creates a builder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The layer context id.
         */
        public long getContextId() {
            return contextId;
        }

        /**
         * The device scale factor.
         */
        public double getScaleFactor() {
            return scaleFactor;
        }

        /**
         * A builder of {@link Request}.
         */
        public static final class Builder {

            private long contextId = 0;
            private double scaleFactor = 1.0;

            private Builder() {
            }

            /**
             * Sets the value of {@code contextId}.
             */
            public Builder setContextId(long contextId) {
                this.contextId = contextId;
                return this;
            }

            /**
             * Sets the value of {@code scaleFactor}.
             */
            public Builder setScaleFactor(double scaleFactor) {
                this.scaleFactor = scaleFactor;
                return this;
            }

            /**
             * Builds the message.
             */
            public Request build() {
                return new Request(this);
            }
        }
    }

    /**
     * The reply.
     */
    public static final class Response {

        private Response() {
        }

        /**
         * Creates a builder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * A builder of {@link Response}.
         */
        public static final class Builder {

            private Builder() {
            }

            /**
             * Builds the message.
             */
            public Response build() {
                return new Response();
            }
        }
    }
}
