/*
 * Stand-in: relocated Guava API; hands on to com.google.guava.
 */
package com.teamdev.jxbrowser.deps.com.google.common.collect;

import com.google.common.collect.ForwardingMap;

import java.util.Map;

/**
 * An immutable map backed by a Guava immutable map; null keys and values are rejected.
 */
public final class ImmutableMap<K, V> extends ForwardingMap<K, V> {

    private final com.google.common.collect.ImmutableMap<K, V> delegate;

    private ImmutableMap(com.google.common.collect.ImmutableMap<K, V> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a new builder.
     */
    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    @Override
    protected Map<K, V> delegate() {
        return delegate;
    }

    /**
     * Collects entries for an ImmutableMap, in insertion order.
     */
    public static final class Builder<K, V> {

        private final com.google.common.collect.ImmutableMap.Builder<K, V> delegate =
                com.google.common.collect.ImmutableMap.builder();

        private Builder() {
        }

        /**
         * Adds the entry.
         */
        public Builder<K, V> put(K key, V value) {
            delegate.put(key, value);
            return this;
        }

        /**
         * Returns a map of the entries added so far.
         *
         * @throws IllegalArgumentException if a key was added twice
         */
        public ImmutableMap<K, V> build() {
            return new ImmutableMap<>(delegate.buildOrThrow());
        }
    }
}
