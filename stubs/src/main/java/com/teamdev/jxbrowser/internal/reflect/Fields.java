/*
 * Stand-in for the browser core (not the real implementation): reads fields by reflection.
 */
package com.teamdev.jxbrowser.internal.reflect;

import com.google.common.base.Preconditions;

import java.lang.reflect.Field;

/**
 * Reflective field access, also to non-public fields.
 */
public final class Fields {

    private Fields() {
    }

    /**
     * Returns the field declared by exactly that class, made accessible.
     *
     * @throws ReflectionException if the class declares no such field or it cannot be opened
     */
    public static Field declaredField(Class<?> clazz, String name) {
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(name);
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException | RuntimeException e) {
            throw new ReflectionException(
                    "Cannot access field " + name + " of " + clazz.getName(), e);
        }
    }

    /**
     * Returns the field's value in the target (null target for a static field), boxed.
     */
    public static Object value(Object target, Field field) {
        Preconditions.checkNotNull(field);
        try {
            return field.get(target);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ReflectionException("Cannot read field " + field.getName(), e);
        }
    }

    /**
     * Returns the value of the long field in the target.
     */
    public static long longValue(Object target, Field field) {
        Preconditions.checkNotNull(field);
        try {
            return field.getLong(target);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ReflectionException("Cannot read field " + field.getName(), e);
        }
    }
}
