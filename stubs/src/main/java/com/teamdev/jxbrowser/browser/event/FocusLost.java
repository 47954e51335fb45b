/*
 * Stand-in for the browser core (not the real implementation): the page's window lost focus.
 */
package com.teamdev.jxbrowser.browser.event;

/**
 * The page's native window lost input focus.
 */
public final class FocusLost {
}
