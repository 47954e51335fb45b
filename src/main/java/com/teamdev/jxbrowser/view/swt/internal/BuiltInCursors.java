/*
 * Maps the browser's cursor types to SWT system cursor constants. The table is built once, on
 * first use, through an enum singleton holder, and every later call hands out that same table.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.internal.ToolkitCursors;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import org.eclipse.swt.SWT;

/**
 * Holder of built-in cursors.
 */
final class BuiltInCursors {

    private BuiltInCursors() {}

    /** Obtains built-in cursors. */
    static ToolkitCursors<Integer> instance() {
        // The first access to Holder triggers its one-time initialization, which the JVM runs
        // exactly once even when several threads call at the same time.
        return Holder.INSTANCE.cursors;
    }

    /** Lazy-initialized holder of built-in cursors. */
    private enum Holder {

        INSTANCE;

        private final ToolkitCursors<Integer> cursors;

        Holder() {
            // Each add pairs one CursorType with an SWT.CURSOR_* constant, which is kept as an
            // Integer id rather than a Cursor object.
            ToolkitCursors.Builder<Integer> builder = ToolkitCursors
                    .newBuilder()
                    .add(CursorType.CROSS, SWT.CURSOR_CROSS)
                    .add(CursorType.HAND, SWT.CURSOR_HAND)
                    .add(CursorType.WAIT, SWT.CURSOR_WAIT)
                    .add(CursorType.I_BEAM, SWT.CURSOR_IBEAM)
                    .add(CursorType.NOT_ALLOWED, SWT.CURSOR_NO)
                    .add(CursorType.POINTER, SWT.CURSOR_ARROW)
                    .add(CursorType.NORTH_RESIZE, SWT.CURSOR_SIZEN)
                    .add(CursorType.EAST_RESIZE, SWT.CURSOR_SIZEE)
                    .add(CursorType.SOUTH_RESIZE, SWT.CURSOR_SIZES)
                    .add(CursorType.WEST_RESIZE, SWT.CURSOR_SIZEW)
                    .add(CursorType.NORTH_EAST_RESIZE, SWT.CURSOR_SIZENE)
                    .add(CursorType.SOUTH_EAST_RESIZE, SWT.CURSOR_SIZESE)
                    .add(CursorType.NORTH_WEST_RESIZE, SWT.CURSOR_SIZENW)
                    .add(CursorType.SOUTH_WEST_RESIZE, SWT.CURSOR_SIZESW)
                    .add(CursorType.NORTH_SOUTH_RESIZE, SWT.CURSOR_SIZENS)
                    .add(CursorType.EAST_WEST_RESIZE, SWT.CURSOR_SIZEWE)
                    .add(CursorType.NORTH_EAST_SOUTH_WEST_RESIZE, SWT.CURSOR_SIZENESW)
                    .add(CursorType.NORTH_WEST_SOUTH_EAST_RESIZE, SWT.CURSOR_SIZENWSE);
            // MOVE gets a mapping only off macOS, so on macOS the built table has no entry for
            // that cursor type.
            if (!Environment.isMac()) {
                builder.add(CursorType.MOVE, SWT.CURSOR_SIZEALL);
            }
            cursors = builder.build();
        }
    }
}
