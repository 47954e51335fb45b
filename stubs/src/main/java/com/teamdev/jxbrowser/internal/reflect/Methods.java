/*
 * Stand-in for the browser core (not the real implementation): finds and invokes methods by
 * reflection.
 */
package com.teamdev.jxbrowser.internal.reflect;

import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

/**
 * Reflective method look-up and invocation.
 */
public final class Methods {

    private Methods() {
    }

    /**
     * Returns the first public method of the class with the given name, if there is one.
     */
    public static Optional<Method> findPublicMethodByName(Class<?> clazz, String name) {
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(name);
        return Arrays.stream(clazz.getMethods())
                     .filter(method -> method.getName().equals(name))
                     .findFirst();
    }

    /**
     * Invokes the static method with the arguments and returns its boxed result.
     *
     * @throws ReflectionException if the method cannot be accessed or throws
     */
    public static Object invokeStatic(Method method, Object... args) {
        Preconditions.checkNotNull(method);
        try {
            return method.invoke(null, args);
        } catch (IllegalAccessException e) {
            throw new ReflectionException("Cannot access method " + method.getName(), e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(
                    "Method " + method.getName() + " failed", e.getCause());
        }
    }
}
