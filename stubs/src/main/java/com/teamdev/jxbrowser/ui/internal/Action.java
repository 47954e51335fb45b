/*
 * Stand-in for the browser core (not the real implementation): a button of a dialog.
 */
package com.teamdev.jxbrowser.ui.internal;

import com.google.common.base.Preconditions;

import java.util.function.Consumer;

/**
 * A button of a dialog: its label and what it does.
 *
 * @param <D> the type of the dialog
 */
public final class Action<D> {

    private final String label;
    private final Consumer<D> callback;

    Action(String label, Consumer<D> callback) {
        this.label = Preconditions.checkNotNull(label);
        this.callback = Preconditions.checkNotNull(callback);
    }

    /**
     * The button text.
     */
    public String label() {
        return label;
    }

    /**
     * What the button does with the dialog.
     */
    public Consumer<D> callback() {
        return callback;
    }
}
