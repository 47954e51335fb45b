package com.teamdev.jxbrowser.view.swt;

/**
 * Drag-and-drop support for {@linkplain BrowserView}.
 *
 * <p>If you don't want to use that support, you need to call {@link #disable()}
 * method.
 */
public interface DragAndDrop {

    /**
     * Enables drag-n-drop support for {@linkplain BrowserView}.
     */
    void enable();

    /**
     * Disables drag-n-drop support for {@linkplain BrowserView}.
     */
    void disable();

    /**
     * Indicates if drag-n-drop support is currently enabled for {@linkplain BrowserView}.
     */
    boolean isEnabled();
}
