/*
 * Stand-in for the browser core (not the real implementation): a table of toolkit cursors.
 */
package com.teamdev.jxbrowser.ui.internal;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

/**
 * Maps cursor types to the ids of the toolkit's own cursors.
 *
 * @param <T> the toolkit cursor id, e.g. an SWT cursor style
 */
public final class ToolkitCursors<T> {

    private final Map<CursorType, T> cursors;

    private ToolkitCursors(Map<CursorType, T> cursors) {
        this.cursors = new EnumMap<>(cursors);
    }

    /**
     * Creates an empty builder; its first {@code add} fixes the id type, so
     * {@code ToolkitCursors.newBuilder().add(type, 1)} is a {@code Builder<Integer>}.
     */
    public static Builder<Object> newBuilder() {
        return new Builder<>();
    }

    /**
     * Returns the toolkit cursor id of the given type, or empty if the table has none.
     */
    public Optional<T> cursor(CursorType type) {
        return Optional.ofNullable(cursors.get(type));
    }

    /**
     * A builder of {@link ToolkitCursors}.
     *
     * @param <T> the toolkit cursor id
     */
    public static final class Builder<T> {

        private final Map<CursorType, T> cursors = new EnumMap<>(CursorType.class);

        private Builder() {}

        /**
         * Maps a cursor type to a toolkit cursor id.
         *
         * @throws IllegalArgumentException if the type is already mapped
         */
        @SuppressWarnings("unchecked")
        public <V extends T> Builder<V> add(CursorType type, V cursor) {
            checkNotNull(type);
            checkNotNull(cursor);
            checkArgument(!cursors.containsKey(type), "Cursor type already added: %s", type);
            cursors.put(type, cursor);
            // Every id added so far was accepted as a V, since V only narrows along the chain.
            return (Builder<V>) this;
        }

        /** Creates the table. */
        public ToolkitCursors<T> build() {
            return new ToolkitCursors<>(cursors);
        }
    }
}
