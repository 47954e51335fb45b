/*
 * Stand-in for the browser core (not the real implementation): the page's window gained focus.
 */
package com.teamdev.jxbrowser.browser.event;

/**
 * The page's native window gained input focus.
 */
public final class FocusGained {
}
