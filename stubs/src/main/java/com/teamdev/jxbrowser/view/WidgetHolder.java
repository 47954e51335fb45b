/*
 * Stand-in for the browser core (not the real implementation): keeps the UI widget of a callback.
 */
package com.teamdev.jxbrowser.view;

import com.google.common.base.Preconditions;

/**
 * A base of objects that belong to a UI widget, such as the default callbacks of a view.
 *
 * @param <T> the type of the widget
 */
public abstract class WidgetHolder<T> {

    private final T widget;

    /**
     * Keeps the given widget.
     */
    protected WidgetHolder(T widget) {
        this.widget = Preconditions.checkNotNull(widget);
    }

    /**
     * The widget given to the constructor.
     */
    protected T widget() {
        return widget;
    }
}
