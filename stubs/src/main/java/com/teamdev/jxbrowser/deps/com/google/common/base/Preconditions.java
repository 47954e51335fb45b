/*
 * Stand-in: relocated Guava API; hands on to com.google.guava.
 */
package com.teamdev.jxbrowser.deps.com.google.common.base;

/**
 * Argument and state checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference, or throws NullPointerException if it is null.
     */
    public static <T> T checkNotNull(T reference) {
        return com.google.common.base.Preconditions.checkNotNull(reference);
    }

    /**
     * Returns the reference, or throws NullPointerException with the message if it is null.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return com.google.common.base.Preconditions.checkNotNull(reference, errorMessage);
    }

    /**
     * Throws IllegalStateException if the expression is false.
     */
    public static void checkState(boolean expression) {
        com.google.common.base.Preconditions.checkState(expression);
    }

    /**
     * Throws IllegalStateException with the message if the expression is false.
     */
    public static void checkState(boolean expression, Object errorMessage) {
        com.google.common.base.Preconditions.checkState(expression, errorMessage);
    }
}
