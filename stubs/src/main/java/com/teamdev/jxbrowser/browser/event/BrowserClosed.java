/*
 * Stand-in for the browser core (not the real implementation): the browser closed.
 */
package com.teamdev.jxbrowser.browser.event;

/**
 * The browser closed; it is closed from now on.
 */
public final class BrowserClosed {
}
