/*
 * Stand-in for the browser core (not the real implementation): painting a frame of a web dialog.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * Paints a frame of a web dialog.
 */
public final class PaintDialog {

    private PaintDialog() {
    }

    /**
     * The request.
     */
    public static final class Request {

        private final PaintRequest paintRequest;

        private Request(Builder builder) {
            paintRequest = builder.paintRequest;
        }

        /**
         * Creates a builder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The frame to paint.
         */
        public PaintRequest getPaintRequest() {
            return paintRequest;
        }

        /**
         * A builder of {@link Request}.
         */
        public static final class Builder {

            private PaintRequest paintRequest = PaintRequest.newBuilder().build();

            private Builder() {
            }

            /**
             * Sets the value of {@code paintRequest}.
             */
            public Builder setPaintRequest(PaintRequest paintRequest) {
                this.paintRequest = paintRequest;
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
