/*
 * Stand-in for the browser core (not the real implementation): a credit card entered in a form.
 */
package com.teamdev.jxbrowser.autofill;

import com.google.common.base.Preconditions;

/**
 * A credit card entered in a web form.
 */
public final class CreditCard {

    private final String cardholderName;
    private final String number;

    private CreditCard(String cardholderName, String number) {
        this.cardholderName = cardholderName;
        this.number = number;
    }

    /**
     * Creates a card with the given holder name and number; either may be empty.
     */
    public static CreditCard of(String cardholderName, String number) {
        return new CreditCard(Preconditions.checkNotNull(cardholderName),
                              Preconditions.checkNotNull(number));
    }

    /**
     * The name of the card holder.
     */
    public String cardholderName() {
        return cardholderName;
    }

    /**
     * The card number.
     */
    public String number() {
        return number;
    }
}
