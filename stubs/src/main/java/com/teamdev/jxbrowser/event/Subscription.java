/*
 * Stand-in for the browser core (not the real implementation): a subscription to events.
 */
package com.teamdev.jxbrowser.event;

/**
 * A subscription to the events of one type, returned by {@code on(Class, Consumer)}.
 */
public interface Subscription {

    /**
     * Stops the delivery of events to the listener. May be called more than once, from any thread
     * and from inside the listener itself.
     */
    void unsubscribe();
}
