/*
 * Stand-in for the browser core (not the real implementation): turns cursor changes into
 * toolkit cursors.
 */
package com.teamdev.jxbrowser.ui.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import java.util.Optional;

/**
 * Creates a toolkit cursor for each cursor change; nothing is cached.
 *
 * @param <T> the toolkit cursor
 * @param <C> the toolkit cursor id of the table
 */
public abstract class CursorFactory<T, C> {

    private final ToolkitCursors<C> toolkitCursors;

    /**
     * Creates a factory that uses the given table of toolkit cursors.
     */
    protected CursorFactory(ToolkitCursors<C> toolkitCursors) {
        this.toolkitCursors = checkNotNull(toolkitCursors);
    }

    /** Creates the toolkit's own cursor of the given id. */
    protected abstract T toolkitCursor(C cursorId);

    /** Creates a cursor from a bundled image. */
    protected abstract T builtInCursor(BuiltInCursors.BuiltInCursorData data);

    /** Creates a cursor from a bitmap; the hotspot is in pixels of the bitmap. */
    protected abstract T customCursor(Bitmap bitmap, Point hotspot);

    /** Creates the default cursor. */
    protected abstract T defaultCursor();

    /**
     * Creates the cursor of the event: the toolkit cursor when the table has the type, the
     * event's bitmap for {@link CursorType#CUSTOM}, a bundled image when there is one, and the
     * default cursor otherwise.
     */
    public T newCursor(CursorChanged event) {
        CursorType type = event.getCursorType();
        Optional<C> cursorId = toolkitCursors.cursor(type);
        if (cursorId.isPresent()) {
            return toolkitCursor(cursorId.get());
        }
        if (type == CursorType.CUSTOM && event.hasCustomBitmap()) {
            return customCursor(event.getCustomBitmap(), event.getHotspot());
        }
        Optional<BuiltInCursors.BuiltInCursorData> data = BuiltInCursors.of(type);
        if (data.isPresent()) {
            return builtInCursor(data.get());
        }
        return defaultCursor();
    }
}
