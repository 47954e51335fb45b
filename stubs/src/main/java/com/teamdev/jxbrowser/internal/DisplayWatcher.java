/*
 * Stand-in for the browser core (not the real implementation): base of a watcher that tells an
 * observer which display a control is on.
 */
package com.teamdev.jxbrowser.internal;

import com.google.common.base.Preconditions;

import java.util.function.Consumer;

/**
 * Watches the display a control of type {@code T} is on and tells the observer when it changes.
 */
public abstract class DisplayWatcher<T> {

    private final Consumer<Display> observer;
    private Display display;

    /**
     * Creates a watcher that passes each new display to the observer.
     */
    protected DisplayWatcher(Consumer<Display> observer) {
        this.observer = Preconditions.checkNotNull(observer);
    }

    /**
     * Starts watching the control.
     */
    public abstract void attach(T control);

    /**
     * Stops watching.
     */
    public abstract void detach();

    /**
     * Records the display the control is on, and tells the observer if its id or scale changed.
     */
    protected void changeDisplay(Display display) {
        Preconditions.checkNotNull(display);
        synchronized (this) {
            Display last = this.display;
            if (last != null && last.id().equals(display.id())
                    && last.scaleFactor() == display.scaleFactor()) {
                return;
            }
            this.display = display;
        }
        observer.accept(display);
    }
}
