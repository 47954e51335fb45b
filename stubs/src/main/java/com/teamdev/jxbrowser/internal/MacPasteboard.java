/*
 * Stand-in for the browser core (not the real implementation): the macOS drag pasteboard, which
 * the stand-in cannot read.
 */
package com.teamdev.jxbrowser.internal;

/**
 * The macOS drag pasteboard. Only macOS reaches it; the stand-in reads nothing.
 */
public final class MacPasteboard {

    private static final MacPasteboard INSTANCE = new MacPasteboard();

    private MacPasteboard() {
    }

    /**
     * Returns the pasteboard.
     */
    public static MacPasteboard instance() {
        return INSTANCE;
    }

    /**
     * The dragged HTML, or null when there is none.
     */
    public String readHtml() {
        return null;
    }

    /**
     * The dragged URL, or null when there is none.
     */
    public String readUrl() {
        return null;
    }

    /**
     * The dragged text, or null when there is none.
     */
    public String readText() {
        return null;
    }
}
