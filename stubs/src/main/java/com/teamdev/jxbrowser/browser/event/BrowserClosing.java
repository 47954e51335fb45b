/*
 * Stand-in for the browser core (not the real implementation): the browser is about to close.
 */
package com.teamdev.jxbrowser.browser.event;

/**
 * The browser is about to close.
 */
public final class BrowserClosing {
}
