/*
 * Stand-in for the browser core (not the real implementation): the browser giving focus away.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.rpc.Empty;

/**
 * The browser gives focus to the next or previous control.
 */
public final class TakeFocus {

    private TakeFocus() {
    }

    /**
     * The request.
     */
    public static final class Request {

        private final boolean focusNextComponent;

        private Request(Builder builder) {
            focusNextComponent = builder.focusNextComponent;
        }

        /**
         * Creates a builder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Whether focus goes to the next control rather than the previous one.
         */
        public boolean getFocusNextComponent() {
            return focusNextComponent;
        }

        /**
         * A builder of {@link Request}.
         */
        public static final class Builder {

            private boolean focusNextComponent = false;

            private Builder() {
            }

            /**
             * Sets the value of {@code focusNextComponent}.
             */
            public Builder setFocusNextComponent(boolean focusNextComponent) {
                this.focusNextComponent = focusNextComponent;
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

        private final Empty take;

        private Response(Builder builder) {
            take = builder.take;
        }

        /**
         * Creates a builder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The empty answer.
         */
        public Empty getTake() {
            return take;
        }

        /**
         * A builder of {@link Response}.
         */
        public static final class Builder {

            private Empty take = Empty.getDefaultInstance();

            private Builder() {
            }

            /**
             * Sets the value of {@code take}.
             */
            public Builder setTake(Empty take) {
                this.take = take;
                return this;
            }

            /**
             * Builds the message.
             */
            public Response build() {
                return new Response(this);
            }
        }
    }
}
