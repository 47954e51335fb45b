/*
 * Stand-in for the browser core (not the real implementation): an unchecked reflection failure.
 */
package com.teamdev.jxbrowser.internal.reflect;

/**
 * Thrown when a reflective look-up or access fails.
 */
public class ReflectionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with the message.
     */
    public ReflectionException(String message) {
        super(message);
    }

    /**
     * Creates the exception with the message and the cause.
     */
    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates the exception with the cause.
     */
    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
