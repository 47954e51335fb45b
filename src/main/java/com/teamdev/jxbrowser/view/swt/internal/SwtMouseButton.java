/*
 * Numbers the three mouse buttons 1 to 3; value() returns that number.
 */
package com.teamdev.jxbrowser.view.swt.internal;

/**
 * An enumeration of mouse buttons.
 */
public enum SwtMouseButton {

    FIRST(1),
    SECOND(2),
    THIRD(3);

    private final int value;

    SwtMouseButton(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
