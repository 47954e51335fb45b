/*
 * Stand-in for the browser core (not the real implementation): the kinds of context menu items.
 */
package com.teamdev.jxbrowser.menu;

/**
 * The kind of a context menu item.
 */
public enum ContextMenuItemType {

    /**
     * A plain item.
     */
    ITEM,

    /**
     * An item with a check mark.
     */
    CHECKABLE_ITEM,

    /**
     * An item that opens a sub-menu.
     */
    SUB_MENU,

    /**
     * A separator line.
     */
    SEPARATOR
}
