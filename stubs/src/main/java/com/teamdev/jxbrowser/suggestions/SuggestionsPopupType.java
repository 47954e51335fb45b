/*
 * Stand-in for the browser core (not the real implementation): the kinds of form suggestions.
 */
package com.teamdev.jxbrowser.suggestions;

/**
 * The kind of the suggestions in a popup.
 */
public enum SuggestionsPopupType {

    /**
     * Saved passwords.
     */
    PASSWORDS,

    /**
     * Saved addresses.
     */
    ADDRESSES,

    /**
     * Saved credit cards.
     */
    CREDIT_CARDS,

    /**
     * Values entered in the field before.
     */
    PLAIN_VALUES
}
