/*
 * Stand-in for the browser core (not the real implementation): the messages of the password,
 * card and address prompts.
 */
package com.teamdev.jxbrowser.view.internal;

import com.teamdev.jxbrowser.autofill.CreditCard;
import com.teamdev.jxbrowser.autofill.Profile;

/**
 * The messages of the prompts that offer to save or update form data; never blank.
 */
public final class Bubbles {

    private Bubbles() {
    }

    /**
     * The message that offers to save the password of the login.
     */
    public static String createSavePasswordBubbleMessage(String login) {
        return "Save password" + forLogin(login) + "?";
    }

    /**
     * The message that offers to update the password of the login.
     */
    public static String createUpdatePasswordBubbleMessage(String login) {
        return "Update password" + forLogin(login) + "?";
    }

    /**
     * The message that offers to save the card.
     */
    public static String createSaveCardBubbleMessage(CreditCard card) {
        String number = card.number();
        String ending = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return "Save card" + (ending.isBlank() ? "" : " ending in " + ending)
                + (card.cardholderName().isBlank() ? "" : " of " + card.cardholderName()) + "?";
    }

    /**
     * The message that offers to save the address.
     */
    public static String createSaveAddressBubbleMessage(Profile profile) {
        return "Save address?" + describe(profile);
    }

    /**
     * The message that offers to replace the original address with the updated one.
     */
    public static String createUpdateAddressBubbleMessage(Profile original, Profile updated) {
        return "Update address?" + describe(original) + "\nto" + describe(updated);
    }

    private static String forLogin(String login) {
        return login == null || login.isBlank() ? "" : " for " + login;
    }

    private static String describe(Profile profile) {
        return "\n" + profile.fullName() + "\n" + profile.address();
    }
}
