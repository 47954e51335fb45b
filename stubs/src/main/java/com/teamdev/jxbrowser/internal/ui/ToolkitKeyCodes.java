/*
 * Stand-in for the browser core (not the real implementation): a table from toolkit keys to key
 * codes.
 */
package com.teamdev.jxbrowser.internal.ui;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.ui.KeyCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps toolkit keys, by exact code and location, to {@link KeyCode}s; many keys may share a code.
 *
 * @param <K> the toolkit key
 */
public final class ToolkitKeyCodes<K extends ToolkitKey<?, ?>> {

    private final Map<K, KeyCode> codes;

    private ToolkitKeyCodes(Map<K, KeyCode> codes) {
        this.codes = new HashMap<>(codes);
    }

    /** Creates an empty builder. */
    public static <K extends ToolkitKey<?, ?>> Builder<K> newBuilder() {
        return new Builder<>();
    }

    /**
     * Returns the code of the key, or {@link KeyCode#KEY_CODE_UNKNOWN} when the table has none.
     */
    public KeyCode toKeyCode(K key) {
        KeyCode code = key == null ? null : codes.get(key);
        return code != null ? code : KeyCode.KEY_CODE_UNKNOWN;
    }

    /**
     * A builder of {@link ToolkitKeyCodes}.
     *
     * @param <K> the toolkit key
     */
    public static final class Builder<K extends ToolkitKey<?, ?>> {

        private final Map<K, KeyCode> codes = new HashMap<>();

        private Builder() {}

        /**
         * Maps a key to a code.
         *
         * @throws IllegalArgumentException if the key is already mapped
         */
        public Builder<K> add(K key, KeyCode code) {
            checkNotNull(key);
            checkNotNull(code);
            checkArgument(!codes.containsKey(key), "Key already added: %s", key);
            codes.put(key, code);
            return this;
        }

        /** Creates the table. */
        public ToolkitKeyCodes<K> build() {
            return new ToolkitKeyCodes<>(codes);
        }
    }
}
