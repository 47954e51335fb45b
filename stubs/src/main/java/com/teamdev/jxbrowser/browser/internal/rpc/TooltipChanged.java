/*
 * Stand-in for the browser core (not the real implementation): the tooltip of the page changed.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

/**
 * The page asks to show a tooltip.
 */
public final class TooltipChanged {

    private final String tooltipText;

    private TooltipChanged(Builder builder) {
        tooltipText = builder.tooltipText;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The tooltip text; empty to clear the tooltip.
     */
    public String getTooltipText() {
        return tooltipText;
    }

    /**
     * A builder of {@link TooltipChanged}.
     */
    public static final class Builder {

        private String tooltipText = "";

        private Builder() {
        }

        /**
         * Sets the value of {@code tooltipText}.
         */
        public Builder setTooltipText(String tooltipText) {
            this.tooltipText = tooltipText;
            return this;
        }

        /**
         * Builds the message.
         */
        public TooltipChanged build() {
            return new TooltipChanged(this);
        }
    }
}
