/*
 * Stand-in for the browser core (not the real implementation): logging through java.util.logging.
 */
package com.teamdev.jxbrowser.logging;

import java.util.logging.Level;

/**
 * The library's log, written through java.util.logging under this package's name.
 */
public final class Logger {

    private static final java.util.logging.Logger LOG =
            java.util.logging.Logger.getLogger(Logger.class.getPackageName());

    private Logger() {
    }

    /**
     * Logs a debug message (level FINE).
     */
    public static void debug(String message) {
        LOG.fine(message);
    }

    /**
     * Logs a warning.
     */
    public static void warn(String message) {
        LOG.warning(message);
    }

    /**
     * Logs an error with its cause.
     */
    public static void error(String message, Throwable cause) {
        LOG.log(Level.SEVERE, message, cause);
    }
}
