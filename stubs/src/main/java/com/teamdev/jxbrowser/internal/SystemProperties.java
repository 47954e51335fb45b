/*
 * Stand-in for the browser core (not the real implementation): system property look-ups.
 */
package com.teamdev.jxbrowser.internal;

/**
 * Java system properties.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /**
     * Tells whether the system property is set.
     */
    public static boolean hasProperty(String name) {
        return System.getProperty(name) != null;
    }
}
