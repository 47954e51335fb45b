/*
 * Stand-in for the browser core (not the real implementation): built-in cursor images; the
 * stand-in ships none.
 */
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import java.io.InputStream;
import java.util.Optional;

/**
 * Cursor images bundled for types a toolkit has no cursor of its own for.
 */
public final class BuiltInCursors {

    private BuiltInCursors() {}

    /**
     * Returns the bundled image of the given type; the stand-in has none, so always empty.
     */
    public static Optional<BuiltInCursorData> of(CursorType type) {
        return Optional.empty();
    }

    /**
     * A bundled cursor image and its hotspot.
     */
    public interface BuiltInCursorData {

        /** Opens the image data. */
        InputStream resourceAsStream();

        /** The hotspot, in pixels of the image. */
        Point hotspot();
    }
}
