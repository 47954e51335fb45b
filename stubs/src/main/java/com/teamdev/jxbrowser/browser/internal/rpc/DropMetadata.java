/*
 * Stand-in for the browser core (not the real implementation): what kinds of data a drag carries.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * The kinds of data a drag carries.
 */
public final class DropMetadata {

    private final boolean containsText;
    private final boolean containsHtml;
    private final boolean containsUrl;
    private final boolean containsFiles;
    private final boolean containsCustomData;

    private DropMetadata(Builder builder) {
        containsText = builder.containsText;
        containsHtml = builder.containsHtml;
        containsUrl = builder.containsUrl;
        containsFiles = builder.containsFiles;
        containsCustomData = builder.containsCustomData;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Whether there is text.
     */
    public boolean getContainsText() {
        return containsText;
    }

    /**
     * Whether there is HTML.
     */
    public boolean getContainsHtml() {
        return containsHtml;
    }

    /**
     * Whether there is a URL.
     */
    public boolean getContainsUrl() {
        return containsUrl;
    }

    /**
     * Whether there are files.
     */
    public boolean getContainsFiles() {
        return containsFiles;
    }

    /**
     * Whether there is custom data of the page.
     */
    public boolean getContainsCustomData() {
        return containsCustomData;
    }

    /**
     * A builder of {@link DropMetadata}.
     */
    public static final class Builder {

        private boolean containsText = false;
        private boolean containsHtml = false;
        private boolean containsUrl = false;
        private boolean containsFiles = false;
        private boolean containsCustomData = false;

        private Builder() {
        }

        /**
         * Sets the value of {@code containsText}.
         */
        public Builder setContainsText(boolean containsText) {
            this.containsText = containsText;
            return this;
        }

        /**
         * Sets the value of {@code containsHtml}.
         */
        public Builder setContainsHtml(boolean containsHtml) {
            this.containsHtml = containsHtml;
            return this;
        }

        /**
         * Sets the value of {@code containsUrl}.
         */
        public Builder setContainsUrl(boolean containsUrl) {
            this.containsUrl = containsUrl;
            return this;
        }

        /**
         * Sets the value of {@code containsFiles}.
         */
        public Builder setContainsFiles(boolean containsFiles) {
            this.containsFiles = containsFiles;
            return this;
        }

        /**
         * Sets the value of {@code containsCustomData}.
         */
        public Builder setContainsCustomData(boolean containsCustomData) {
            this.containsCustomData = containsCustomData;
            return this;
        }

        /**
         * Builds the message.
         */
        public DropMetadata build() {
            return new DropMetadata(this);
        }
    }
}
