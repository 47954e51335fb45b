/*
 * Stand-in for the browser core (not the real implementation): the page asks to move or
 * resize its window.
 */
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.ui.Rect;

import com.google.common.base.Preconditions;

/**
 * The page asks for new bounds of its window, such as a popup's.
 */
public final class UpdateBoundsRequested {

    private final Rect bounds;

    /**
     * Creates the event with the requested bounds.
     */
    public UpdateBoundsRequested(Rect bounds) {
        this.bounds = Preconditions.checkNotNull(bounds);
    }

    /**
     * The requested bounds of the content, on the screen.
     */
    public Rect bounds() {
        return bounds;
    }
}
