/*
 * Stand-in for the browser core (not the real implementation): a web browser.
 */
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Subscription;

import java.util.function.Consumer;

/**
 * A web browser created by an {@link Engine}.
 */
public interface Browser {

    /**
     * Subscribes the listener to the browser events of the given type. The listener may be called
     * on any thread.
     */
    <E> Subscription on(Class<E> eventType, Consumer<E> listener);

    /**
     * Whether the browser is closed.
     */
    boolean isClosed();

    /**
     * Closes the browser. Fires {@code BrowserClosing}, then {@code BrowserClosed}.
     */
    void close();

    /**
     * Replaces the misspelled word under the context menu with the given one.
     */
    void replaceMisspelledWord(String word);

    /**
     * The engine that created this browser.
     */
    Engine engine();
}
