/*
 * Stand-in for the browser core (not the real implementation): the page title changed.
 */
package com.teamdev.jxbrowser.browser.event;

import com.google.common.base.Preconditions;

/**
 * The title of the page changed.
 */
public final class TitleChanged {

    private final String title;

    /**
     * Creates the event with the new title.
     */
    public TitleChanged(String title) {
        this.title = Preconditions.checkNotNull(title);
    }

    /**
     * The new title.
     */
    public String title() {
        return title;
    }
}
