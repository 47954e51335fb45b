/*
 * Stand-in for the browser core (not the real implementation): loads classes by name.
 */
package com.teamdev.jxbrowser.internal.reflect;

import com.google.common.base.Preconditions;

/**
 * Class look-ups by name.
 */
public final class Classes {

    private Classes() {
    }

    /**
     * Loads the class, trying this library's class loader and then the thread's context loader.
     *
     * @throws ReflectionException if neither can load it
     */
    public static Class<?> forName(String className) {
        Preconditions.checkNotNull(className);
        try {
            return Class.forName(className, false, Classes.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            ClassLoader context = Thread.currentThread().getContextClassLoader();
            if (context != null) {
                try {
                    return Class.forName(className, false, context);
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // Reported below with the first failure.
                }
            }
            throw new ReflectionException("Cannot load class " + className, e);
        }
    }

    /**
     * Tells whether the class can be loaded; never throws.
     */
    public static boolean exists(String className) {
        try {
            forName(className);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
