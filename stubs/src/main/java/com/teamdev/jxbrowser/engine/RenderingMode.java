/*
 * Stand-in for the browser core (not the real implementation): how a browser renders its pages.
 */
package com.teamdev.jxbrowser.engine;

/**
 * The rendering mode of the browsers of an engine.
 */
public enum RenderingMode {

    /**
     * The page is rendered into memory, and the view draws the frames.
     */
    OFF_SCREEN,

    /**
     * The page is rendered into a native window that the view embeds.
     */
    HARDWARE_ACCELERATED
}
