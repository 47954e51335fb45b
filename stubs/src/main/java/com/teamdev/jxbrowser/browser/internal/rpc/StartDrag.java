/*
 * Stand-in for the browser core (not the real implementation): a drag the page starts.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * The page starts dragging the data.
 */
public final class StartDrag {

    private StartDrag() {
    }

    /**
     * The request.
     */
    public static final class Request {

        private final DropData dropData;

        private Request(Builder builder) {
            dropData = builder.dropData;
        }

        /**
         * Creates a builder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The dragged data.
         */
        public DropData getDropData() {
            return dropData;
        }

        /**
         * A builder of {@link Request}.
         */
        public static final class Builder {

            private DropData dropData = DropData.newBuilder().build();

            private Builder() {
            }

            /**
             * Sets the value of {@code dropData}.
             */
            public Builder setDropData(DropData dropData) {
                this.dropData = dropData;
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
