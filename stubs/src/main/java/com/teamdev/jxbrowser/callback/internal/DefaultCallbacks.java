/*
 * Stand-in for the browser core (not the real implementation): installs a set of callbacks on a
 * browser and removes them again.
 */
package com.teamdev.jxbrowser.callback.internal;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The default callbacks of a browser view.
 *
 * <p>{@link #register()} sets each callback on the browser for every callback interface it
 * implements; {@link #unregister()} removes the ones that are still set.
 *
 * @param <T> the common type of the callbacks
 */
public final class DefaultCallbacks<T> {

    private final BrowserImpl owner;
    private final List<T> callbacks;
    private final Map<Class<?>, Object> installed = new LinkedHashMap<>();

    private DefaultCallbacks(Builder<T> builder) {
        owner = builder.owner;
        callbacks = List.copyOf(builder.callbacks);
    }

    /**
     * Creates a builder of the callbacks of the given browser.
     */
    public static <T> Builder<T> of(BrowserImpl owner) {
        return new Builder<>(Preconditions.checkNotNull(owner));
    }

    /**
     * Sets every callback on the browser, replacing the ones set before.
     */
    public synchronized void register() {
        for (T callback : callbacks) {
            for (Class<?> type : callbackTypes(callback.getClass())) {
                set(type, callback);
                installed.put(type, callback);
            }
        }
    }

    /**
     * Removes the callbacks that {@link #register()} set and that are still set. Does nothing the
     * second time and never throws, also on a closed browser.
     */
    public synchronized void unregister() {
        installed.forEach((type, callback) -> {
            try {
                if (owner.callback(type).orElse(null) == callback) {
                    owner.remove(type);
                }
            } catch (RuntimeException ignored) {
                // The browser is gone; there is nothing left to remove.
            }
        });
        installed.clear();
    }

    private <C> void set(Class<C> type, Object callback) {
        owner.set(type, type.cast(callback));
    }

    /**
     * The callback interfaces that the class implements, directly or not, except the marker.
     */
    private static List<Class<?>> callbackTypes(Class<?> type) {
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            addInterfaces(c, result);
        }
        return result;
    }

    private static void addInterfaces(Class<?> type, List<Class<?>> result) {
        for (Class<?> candidate : type.getInterfaces()) {
            if (candidate != BrowserCallback.class
                    && BrowserCallback.class.isAssignableFrom(candidate)
                    && !result.contains(candidate)) {
                result.add(candidate);
            }
            addInterfaces(candidate, result);
        }
    }

    /**
     * A builder of {@link DefaultCallbacks}.
     */
    public static final class Builder<T> {

        private final BrowserImpl owner;
        private final List<T> callbacks = new ArrayList<>();

        private Builder(BrowserImpl owner) {
            this.owner = owner;
        }

        /**
         * Adds a callback.
         */
        public Builder<T> add(T callback) {
            callbacks.add(Preconditions.checkNotNull(callback));
            return this;
        }

        /**
         * Creates the callbacks; none is set on the browser yet.
         */
        public DefaultCallbacks<T> build() {
            return new DefaultCallbacks<>(this);
        }
    }
}
