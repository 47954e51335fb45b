/*
 * Stand-in for the browser core (not the real implementation): a browser. It has no page; a
 * caller plays the engine through the methods of Peer and the ones marked "engine side".
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Peer;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The browser as the view sees it.
 */
public final class BrowserImpl extends Peer implements Browser {

    private final Engine engine;
    private final RenderingMode renderingMode;
    private final BrowserId id;
    private final BrowserWidget widget;
    private final BrowserDragAndDrop dragAndDrop = new BrowserDragAndDrop();
    private final Map<Integer, WebDialog> webDialogs = new ConcurrentHashMap<>();
    private final AtomicBoolean closing = new AtomicBoolean();
    private volatile boolean closed;

    /**
     * Creates a browser of the engine; see {@link Engine#newBrowser()}.
     */
    public BrowserImpl(Engine engine, RenderingMode renderingMode, long id) {
        this.engine = engine;
        this.renderingMode = renderingMode;
        this.id = BrowserId.newBuilder().setValue(id).build();
        this.widget = new BrowserWidget(this);
    }

    /**
     * The widget that shows this browser.
     */
    public BrowserWidget widget() {
        return widget;
    }

    /**
     * The id of this browser.
     */
    public BrowserId id() {
        return id;
    }

    /**
     * The drag and drop switch of this browser.
     */
    public BrowserDragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    /**
     * The rendering mode of this browser.
     */
    public RenderingMode renderingMode() {
        return renderingMode;
    }

    @Override
    public Engine engine() {
        return engine;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (!closing.compareAndSet(false, true)) {
            return;
        }
        fire(new BrowserClosing());
        closed = true;
        fire(new BrowserClosed());
        widget.disposeWindow();
    }

    @Override
    public void replaceMisspelledWord(String word) {
        // Only recorded here, and the page text does not change; the real browser replaces the
        // misspelled word in the page.
        record("replaceMisspelledWord", word);
    }

    /**
     * Engine side: the web dialog with the given id, once the view has created it.
     */
    public Optional<WebDialog> webDialog(int webDialogId) {
        return Optional.ofNullable(webDialogs.get(webDialogId));
    }

    void register(WebDialog dialog, int webDialogId) {
        webDialogs.put(webDialogId, dialog);
    }
}
