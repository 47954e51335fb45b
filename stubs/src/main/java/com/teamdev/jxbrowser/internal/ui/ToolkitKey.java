/*
 * Stand-in for the browser core (not the real implementation): a toolkit key and its location.
 */
package com.teamdev.jxbrowser.internal.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import java.util.Objects;

/**
 * A toolkit's key code with its key location; equal when both are equal.
 *
 * @param <C> the toolkit key code
 * @param <L> the toolkit key location
 */
public abstract class ToolkitKey<C, L> {

    private final C keyCode;
    private final L keyLocation;

    /**
     * Creates a key of the given code and location.
     */
    protected ToolkitKey(C keyCode, L keyLocation) {
        this.keyCode = checkNotNull(keyCode);
        this.keyLocation = checkNotNull(keyLocation);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ToolkitKey<?, ?> other = (ToolkitKey<?, ?>) o;
        return keyCode.equals(other.keyCode) && keyLocation.equals(other.keyLocation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyCode, keyLocation);
    }
}
