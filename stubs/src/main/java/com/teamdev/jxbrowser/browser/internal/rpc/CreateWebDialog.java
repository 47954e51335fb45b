/*
 * Stand-in for the browser core (not the real implementation): the creation of a web dialog.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

/**
 * Creates a web dialog over the view.
 */
public final class CreateWebDialog {

    private CreateWebDialog() {
    }

    /**
     * The request.
     */
    public static final class Request {

        private final int webDialogId;
        private final Rect initialBounds;
        private final double scaleFactor;

        private Request(Builder builder) {
            webDialogId = builder.webDialogId;
            initialBounds = builder.initialBounds;
            scaleFactor = builder.scaleFactor;
        }

        /**
         * Creates a builder.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The id of the dialog.
         */
        public int getWebDialogId() {
            return webDialogId;
        }

        /**
         * The bounds of the dialog in device pixels.
         */
        public Rect getInitialBounds() {
            return initialBounds;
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

            private int webDialogId = 0;
            private Rect initialBounds = Rect.of(0, 0, 0, 0);
            private double scaleFactor = 1.0;

            private Builder() {
            }

            /**
             * Sets the value of {@code webDialogId}.
             */
            public Builder setWebDialogId(int webDialogId) {
                this.webDialogId = webDialogId;
                return this;
            }

            /**
             * Sets the value of {@code initialBounds}.
             */
            public Builder setInitialBounds(Rect initialBounds) {
                this.initialBounds = initialBounds;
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
