/*
 * Stand-in for the browser core (not the real implementation): the data of a drag and drop.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.net.internal.rpc.File;

import java.util.ArrayList;
import java.util.List;

/**
 * The data that a drag carries: text, HTML, a URL, files and the page's custom data.
 */
public final class DropData {

    private final String text;
    private final String html;
    private final String url;
    private final List<File> fileList;
    private final byte[] customData;

    private DropData(Builder builder) {
        text = builder.text;
        html = builder.html;
        url = builder.url;
        fileList = List.copyOf(builder.fileList);
        customData = builder.customData.clone();
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The text, or an empty string.
     */
    public String getText() {
        return text;
    }

    /**
     * The HTML, or an empty string.
     */
    public String getHtml() {
        return html;
    }

    /**
     * The URL, or an empty string.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The files, or an empty list.
     */
    public List<File> getFileList() {
        return fileList;
    }

    /**
     * The page's custom data, serialized by the page's engine, or an empty array.
     */
    public byte[] getCustomData() {
        return customData.clone();
    }

    /**
     * A builder of {@link DropData}.
     */
    public static final class Builder {

        private String text = "";
        private String html = "";
        private String url = "";
        private final List<File> fileList = new ArrayList<>();
        private byte[] customData = new byte[0];

        private Builder() {
        }

        /**
         * Sets the text.
         */
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Sets the HTML.
         */
        public Builder setHtml(String html) {
            this.html = html;
            return this;
        }

        /**
         * Sets the URL.
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adds a file.
         */
        public Builder addFile(File file) {
            fileList.add(file);
            return this;
        }

        /**
         * Sets the page's custom data.
         */
        public Builder setCustomData(byte[] customData) {
            this.customData = customData.clone();
            return this;
        }

        /**
         * Builds the message.
         */
        public DropData build() {
            return new DropData(this);
        }
    }
}
