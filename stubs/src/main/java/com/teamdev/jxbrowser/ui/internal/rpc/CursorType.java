/*
 * Stand-in for the browser core (not the real implementation): the cursor types a page asks for.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

/**
 * The type of a mouse cursor. {@link #CUSTOM} comes with a bitmap of its own.
 */
public enum CursorType {
    POINTER, CROSS, HAND, I_BEAM, WAIT, NOT_ALLOWED, MOVE,
    NORTH_RESIZE, EAST_RESIZE, SOUTH_RESIZE, WEST_RESIZE,
    NORTH_EAST_RESIZE, SOUTH_EAST_RESIZE, NORTH_WEST_RESIZE, SOUTH_WEST_RESIZE,
    NORTH_SOUTH_RESIZE, EAST_WEST_RESIZE,
    NORTH_EAST_SOUTH_WEST_RESIZE, NORTH_WEST_SOUTH_EAST_RESIZE,
    /** A cursor drawn from a custom bitmap. */
    CUSTOM
}
