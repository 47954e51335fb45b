/*
 * Stand-in for the browser core (not the real implementation): string argument checks.
 */
package com.teamdev.jxbrowser.internal.string;

import com.google.common.base.Preconditions;

/**
 * Checks of string arguments.
 */
public final class StringPreconditions {

    private StringPreconditions() {
    }

    /**
     * Returns the string if it has a non-whitespace character.
     *
     * @throws NullPointerException     if it is null
     * @throws IllegalArgumentException if it is empty or only whitespace
     */
    public static String checkNotNullEmptyOrBlank(String value) {
        Preconditions.checkNotNull(value);
        Preconditions.checkArgument(!value.isBlank(), "The string must not be empty or blank.");
        return value;
    }
}
