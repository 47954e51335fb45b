/*
 * Stand-in: relocated Guava API; hands on to com.google.guava.
 */
package com.teamdev.jxbrowser.deps.com.google.common.util.concurrent;

import java.time.Duration;

/**
 * Blocking helpers that keep waiting through interrupts.
 */
public final class Uninterruptibles {

    private Uninterruptibles() {
    }

    /**
     * Sleeps for the duration, then restores the interrupt flag if the thread was interrupted.
     */
    public static void sleepUninterruptibly(Duration duration) {
        com.google.common.util.concurrent.Uninterruptibles.sleepUninterruptibly(duration);
    }
}
