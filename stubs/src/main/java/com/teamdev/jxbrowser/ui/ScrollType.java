/*
 * Stand-in for the browser core (not the real implementation): wheel scroll types.
 */
package com.teamdev.jxbrowser.ui;

/**
 * How a wheel event scrolls.
 */
public enum ScrollType {
    /** Scrolls by units (lines). */
    UNIT_SCROLL,
    /** Scrolls by blocks (pages). */
    BLOCK_SCROLL
}
