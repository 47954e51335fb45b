/*
 * Wraps an SWT key code and key location as a ToolkitKey. The factories fix the location to none,
 * left, right or keypad, or take both values from a KeyEvent.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.ui.ToolkitKey;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * A class which represents SWT {@code KeyEvent} in JxBrowser terms.
 */
final class SwtKey extends ToolkitKey<Integer, Integer> {

    private SwtKey(int keyCode, int keyLocation) {
        super(keyCode, keyLocation);
    }

    static SwtKey of(int keyCode) {
        // No left, right or keypad variant.
        return new SwtKey(keyCode, SWT.NONE);
    }

    static SwtKey of(int keyCode, int keyLocation) {
        return new SwtKey(keyCode, keyLocation);
    }

    /**
     * SWT.LEFT tells, for example, the left Shift key apart from the right one.
     */
    static SwtKey left(int keyCode) {
        return of(keyCode, SWT.LEFT);
    }

    static SwtKey right(int keyCode) {
        return of(keyCode, SWT.RIGHT);
    }

    static SwtKey keypad(int keyCode) {
        return of(keyCode, SWT.KEYPAD);
    }

    /**
     * Takes keyCode and keyLocation from the event unchanged.
     */
    static SwtKey from(KeyEvent event) {
        return of(event.keyCode, event.keyLocation);
    }
}
