/*
 * Stand-in for the browser core (not the real implementation): an autofill suggestion.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.google.common.base.Preconditions;

/**
 * An autofill suggestion: the value and at most one detail; unset texts are "".
 */
public final class Suggestion {

    private final String value;
    private final String hiddenPassword;
    private final String addressOrFullname;
    private final String creditCardInfo;

    private Suggestion(Builder builder) {
        value = builder.value;
        hiddenPassword = builder.hiddenPassword;
        addressOrFullname = builder.addressOrFullname;
        creditCardInfo = builder.creditCardInfo;
    }

    /**
     * Returns a new builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The suggested value.
     */
    public String getValue() {
        return value;
    }

    /**
     * The masked password shown next to a login.
     */
    public String getHiddenPassword() {
        return hiddenPassword;
    }

    /**
     * The address or full name shown next to the value.
     */
    public String getAddressOrFullname() {
        return addressOrFullname;
    }

    /**
     * The credit card details shown next to the value.
     */
    public String getCreditCardInfo() {
        return creditCardInfo;
    }

    /**
     * Builds a Suggestion.
     */
    public static final class Builder {

        private String value = "";
        private String hiddenPassword = "";
        private String addressOrFullname = "";
        private String creditCardInfo = "";

        private Builder() {
        }

        /**
         * Sets the suggested value.
         */
        public Builder setValue(String value) {
            this.value = Preconditions.checkNotNull(value);
            return this;
        }

        /**
         * Sets the masked password.
         */
        public Builder setHiddenPassword(String hiddenPassword) {
            this.hiddenPassword = Preconditions.checkNotNull(hiddenPassword);
            return this;
        }

        /**
         * Sets the address or full name.
         */
        public Builder setAddressOrFullname(String addressOrFullname) {
            this.addressOrFullname = Preconditions.checkNotNull(addressOrFullname);
            return this;
        }

        /**
         * Sets the credit card details.
         */
        public Builder setCreditCardInfo(String creditCardInfo) {
            this.creditCardInfo = Preconditions.checkNotNull(creditCardInfo);
            return this;
        }

        /**
         * Returns the suggestion.
         */
        public Suggestion build() {
            return new Suggestion(this);
        }
    }
}
