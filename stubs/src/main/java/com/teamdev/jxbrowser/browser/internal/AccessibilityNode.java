/*
 * Stand-in for the browser core (not the real implementation): the accessibility node of a
 * native view. The stand-in has no accessibility tree, so it does nothing.
 */
package com.teamdev.jxbrowser.browser.internal;

/**
 * Connects a native view to the accessibility tree of the page.
 */
public final class AccessibilityNode {

    private AccessibilityNode() {
    }

    /**
     * Creates a node for the widget.
     */
    public static AccessibilityNode create(BrowserWidget widget) {
        return new AccessibilityNode();
    }

    /**
     * Adds the node under the given native parent.
     */
    public void add(long parentHandle, long childHandle) {
    }

    /**
     * Removes the node.
     */
    public void remove() {
    }
}
