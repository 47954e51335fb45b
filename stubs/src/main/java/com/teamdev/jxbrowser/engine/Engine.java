/*
 * Stand-in for the browser core (not the real implementation): the engine that creates
 * browsers. It has no web engine inside: a caller plays the engine's part through the browsers.
 */
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.spellcheck.SpellChecker;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates browsers of one rendering mode.
 */
public final class Engine {

    private static final AtomicLong lastBrowserId = new AtomicLong();

    private final RenderingMode renderingMode;
    private final SpellChecker spellChecker = new SpellChecker();
    private final List<BrowserImpl> browsers = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    private Engine(RenderingMode renderingMode) {
        this.renderingMode = renderingMode;
    }

    /**
     * Creates an engine whose browsers use the given rendering mode.
     */
    public static Engine newInstance(RenderingMode renderingMode) {
        Preconditions.checkNotNull(renderingMode);
        return new Engine(renderingMode);
    }

    /**
     * Creates a new browser.
     *
     * @throws IllegalStateException if the engine is closed
     */
    public Browser newBrowser() {
        Preconditions.checkState(!closed, "The engine is closed.");
        BrowserImpl browser =
                new BrowserImpl(this, renderingMode, lastBrowserId.incrementAndGet());
        browsers.add(browser);
        return browser;
    }

    /**
     * The spell checker shared by the browsers of this engine.
     */
    public SpellChecker spellChecker() {
        return spellChecker;
    }

    /**
     * Closes every browser of this engine, then the engine.
     */
    public void close() {
        closed = true;
        browsers.forEach(BrowserImpl::close);
        browsers.clear();
    }
}
