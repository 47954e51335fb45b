/*
 * Stand-in for the browser core (not the real implementation): the common type of browser callbacks.
 */
package com.teamdev.jxbrowser.browser.callback;

/**
 * A marker of the callbacks a browser calls to let the application answer its requests.
 */
public interface BrowserCallback {
}
