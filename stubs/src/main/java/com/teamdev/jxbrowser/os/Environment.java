/*
 * Stand-in for the browser core (not the real implementation): the operating system, from os.name.
 */
package com.teamdev.jxbrowser.os;

import java.util.Locale;

/**
 * The operating system the JVM runs on.
 */
public final class Environment {

    private static final String OS_NAME =
            System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private Environment() {
    }

    /**
     * Tells whether this is Linux.
     */
    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    /**
     * Tells whether this is Windows.
     */
    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    /**
     * Tells whether this is macOS.
     */
    public static boolean isMac() {
        return OS_NAME.startsWith("mac") || OS_NAME.startsWith("darwin");
    }
}
