/*
 * Stand-in for the browser core (not the real implementation): an address entered in a form.
 */
package com.teamdev.jxbrowser.autofill;

import com.google.common.base.Preconditions;

/**
 * A user data profile: a person's name and address entered in a web form.
 */
public final class Profile {

    private final String fullName;
    private final String address;

    private Profile(String fullName, String address) {
        this.fullName = fullName;
        this.address = address;
    }

    /**
     * Creates a profile with the given name and address in one line; either may be empty.
     */
    public static Profile of(String fullName, String address) {
        return new Profile(Preconditions.checkNotNull(fullName),
                           Preconditions.checkNotNull(address));
    }

    /**
     * The full name.
     */
    public String fullName() {
        return fullName;
    }

    /**
     * The address in one line.
     */
    public String address() {
        return address;
    }
}
