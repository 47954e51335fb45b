/*
 * Stand-in for the browser core (not the real implementation): the Windows on-screen keyboard
 * hook, which does nothing here.
 */
package com.teamdev.jxbrowser.os.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import com.google.common.base.Preconditions;

/**
 * Shows the on-screen keyboard for a browser's window on Windows. The stand-in hooks nothing, on
 * any platform.
 */
public final class OnScreenKeyboard {

    /**
     * Creates the keyboard helper of the browser.
     */
    public OnScreenKeyboard(BrowserImpl browser) {
        Preconditions.checkNotNull(browser);
    }

    /**
     * Hooks the keyboard to the window. Does nothing here.
     */
    public void addNativeListeners(long windowHandle) {
    }

    /**
     * Unhooks the keyboard from the window. Does nothing here.
     */
    public void removeNativeListeners(long windowHandle) {
    }
}
