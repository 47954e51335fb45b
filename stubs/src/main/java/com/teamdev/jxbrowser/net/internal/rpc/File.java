/*
 * Stand-in for the browser core (not the real implementation): a file in a message.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.google.common.base.Preconditions;

/**
 * A file, as a message.
 */
public final class File {

    private final String filePath;

    private File(Builder builder) {
        filePath = builder.filePath;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The absolute path of the file; empty if unset.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * A builder of {@link File}.
     */
    public static final class Builder {

        private String filePath = "";

        private Builder() {
        }

        /**
         * Sets the absolute path of the file.
         */
        public Builder setFilePath(String filePath) {
            this.filePath = Preconditions.checkNotNull(filePath);
            return this;
        }

        /**
         * Creates the message.
         */
        public File build() {
            return new File(this);
        }
    }
}
