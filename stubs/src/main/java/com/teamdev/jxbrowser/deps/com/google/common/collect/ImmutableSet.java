/*
 * Stand-in: relocated Guava API; hands on to com.google.guava.
 */
package com.teamdev.jxbrowser.deps.com.google.common.collect;

import com.google.common.collect.ForwardingSet;

import java.util.Collection;
import java.util.Set;

/**
 * An immutable set backed by a Guava immutable set; null elements are rejected.
 */
public final class ImmutableSet<E> extends ForwardingSet<E> {

    private final com.google.common.collect.ImmutableSet<E> delegate;

    private ImmutableSet(com.google.common.collect.ImmutableSet<E> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a set of the elements, in the collection's iteration order.
     */
    public static <E> ImmutableSet<E> copyOf(Collection<? extends E> elements) {
        return new ImmutableSet<>(com.google.common.collect.ImmutableSet.copyOf(elements));
    }

    @Override
    protected Set<E> delegate() {
        return delegate;
    }
}
