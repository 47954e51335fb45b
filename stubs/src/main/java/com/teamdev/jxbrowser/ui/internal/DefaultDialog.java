/*
 * Stand-in for the browser core (not the real implementation): the data of a modal dialog that a
 * UI toolkit shows.
 */
package com.teamdev.jxbrowser.ui.internal;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A dialog with a title, a message and buttons; subclasses show it.
 *
 * @param <D> the type of the dialog itself
 */
public abstract class DefaultDialog<D extends DefaultDialog<D>> {

    /**
     * The title; empty if none was set.
     */
    protected final String title;

    /**
     * The message.
     */
    protected final String message;

    /**
     * The buttons, in the order they were added.
     */
    protected final List<Action<D>> actions;

    /**
     * What to do when the dialog is closed without a button; nothing by default.
     */
    protected final Runnable defaultCallback;

    /**
     * Whether a button was chosen; set by subclasses.
     */
    protected boolean actionSelected;

    /**
     * Copies the data of the given builder.
     */
    protected DefaultDialog(Builder<D, ?> builder) {
        title = builder.title;
        message = builder.message;
        actions = List.copyOf(builder.actions);
        defaultCallback = builder.defaultCallback;
    }

    /**
     * This dialog as its own type.
     */
    protected abstract D self();

    /**
     * A builder of a dialog.
     *
     * @param <D> the type of the dialog
     * @param <B> the type of the builder itself
     */
    public abstract static class Builder<D extends DefaultDialog<D>, B extends Builder<D, B>> {

        private final String message;
        private final List<Action<D>> actions = new ArrayList<>();
        private String title = "";
        private Runnable defaultCallback = () -> {
        };

        /**
         * Creates a builder of a dialog with the given message.
         */
        protected Builder(String message) {
            this.message = message;
        }

        /**
         * Sets the title.
         */
        public B title(String title) {
            this.title = Preconditions.checkNotNull(title);
            return self();
        }

        /**
         * Adds a button with the given label that passes the dialog to the callback.
         */
        protected B addButton(String label, Consumer<D> callback) {
            actions.add(new Action<>(label, callback));
            return self();
        }

        /**
         * Sets what to do when the dialog is closed without a button.
         */
        public B defaultAction(Runnable callback) {
            defaultCallback = Preconditions.checkNotNull(callback);
            return self();
        }

        /**
         * Creates the dialog.
         */
        public D build() {
            return createDialog();
        }

        /**
         * Creates the dialog from this builder.
         */
        protected abstract D createDialog();

        /**
         * This builder as its own type.
         */
        protected abstract B self();
    }
}
