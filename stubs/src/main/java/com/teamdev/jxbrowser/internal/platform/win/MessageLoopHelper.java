/*
 * Stand-in for the browser core (not the real implementation): the Windows message loop helper,
 * which the stand-in does not support.
 */
package com.teamdev.jxbrowser.internal.platform.win;

/**
 * Marks the thread that pumps Windows messages.
 */
public final class MessageLoopHelper {

    private MessageLoopHelper() {
    }

    /**
     * Tells whether the helper works here: never in the stand-in, and so never off Windows.
     */
    public static boolean isSupported() {
        return false;
    }

    /**
     * Marks the current thread as the message loop thread. Does nothing here.
     */
    public static void markAsMessageLoopThread() {
    }
}
