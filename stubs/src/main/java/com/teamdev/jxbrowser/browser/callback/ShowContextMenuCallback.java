/*
 * Stand-in for the browser core (not the real implementation): asks to show a context menu.
 */
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Asks to show a context menu.
 */
@FunctionalInterface
public interface ShowContextMenuCallback extends BrowserCallback {

    /**
     * Handles the request. Returns at once; the answer may come later through the action.
     */
    void on(Params params, Action action);

    /**
     * The parameters of the request.
     */
    interface Params {

        /**
         * The spell check part of the menu.
         */
        SpellCheckMenu spellCheckMenu();

        /**
         * The browser the menu belongs to.
         */
        Browser browser();

        /**
         * The location of the menu, relative to the view.
         */
        Point location();
    }

    /**
     * The answer to the request; called on the UI thread.
     */
    interface Action {

        /**
         * Closes the menu without a choice.
         */
        void close();

        /**
         * Whether the menu is closed, by {@link #close()} or {@link #select}.
         */
        boolean isClosed();

        /**
         * Selects the given item and closes the menu.
         */
        void select(ContextMenuItem item);
    }
}
