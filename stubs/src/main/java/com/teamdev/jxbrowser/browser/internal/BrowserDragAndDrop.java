/*
 * Stand-in for the browser core (not the real implementation): whether a browser takes part in
 * drag and drop.
 */
package com.teamdev.jxbrowser.browser.internal;

/**
 * The drag and drop switch of a browser. Drag and drop is enabled until disabled.
 */
public final class BrowserDragAndDrop {

    private volatile boolean enabled = true;

    BrowserDragAndDrop() {
    }

    /**
     * Enables drag and drop in the browser.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * Disables drag and drop in the browser.
     */
    public void disable() {
        enabled = false;
    }

    /**
     * Whether drag and drop is enabled, as the browser answers it.
     */
    public boolean isEnabledSync() {
        return enabled;
    }

    /**
     * Runs the action on the calling thread if drag and drop is enabled.
     */
    public void ifEnabled(Runnable action) {
        if (enabled) {
            action.run();
        }
    }
}
