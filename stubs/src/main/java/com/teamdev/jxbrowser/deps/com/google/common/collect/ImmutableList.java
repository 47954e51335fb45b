/*
 * Stand-in: relocated Guava API; hands on to com.google.guava.
 */
package com.teamdev.jxbrowser.deps.com.google.common.collect;

import com.google.common.collect.ForwardingList;

import java.util.List;

/**
 * An immutable list backed by a Guava immutable list; null elements are rejected.
 */
public final class ImmutableList<E> extends ForwardingList<E> {

    private final com.google.common.collect.ImmutableList<E> delegate;

    private ImmutableList(com.google.common.collect.ImmutableList<E> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a list of the six elements, in order.
     */
    public static <E> ImmutableList<E> of(E e1, E e2, E e3, E e4, E e5, E e6) {
        // Only the six-element of is here, unlike Guava, which has of for other counts and copyOf.
        return new ImmutableList<>(com.google.common.collect.ImmutableList.of(e1, e2, e3, e4, e5, e6));
    }

    /**
     * Returns a new builder.
     */
    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    @Override
    protected List<E> delegate() {
        return delegate;
    }

    /**
     * Collects elements for an ImmutableList.
     */
    public static final class Builder<E> {

        private final com.google.common.collect.ImmutableList.Builder<E> delegate =
                com.google.common.collect.ImmutableList.builder();

        private Builder() {
        }

        /**
         * Adds all the elements, in order.
         */
        public Builder<E> addAll(Iterable<? extends E> elements) {
            delegate.addAll(elements);
            return this;
        }

        /**
         * Returns a list of the elements added so far.
         */
        public ImmutableList<E> build() {
            return new ImmutableList<>(delegate.build());
        }
    }
}
