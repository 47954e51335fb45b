/*
 * Stand-in for the browser core (not the real implementation): an item of a context menu.
 */
package com.teamdev.jxbrowser.menu;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * An item of a context menu.
 */
public final class ContextMenuItem {

    private final ContextMenuItemType type;
    private final String text;
    private final boolean enabled;
    private final boolean checked;
    private final List<ContextMenuItem> items;

    private ContextMenuItem(ContextMenuItemType type, String text, boolean enabled,
                            boolean checked, List<ContextMenuItem> items) {
        this.type = type;
        this.text = text;
        this.enabled = enabled;
        this.checked = checked;
        this.items = items;
    }

    /**
     * Creates an item; {@code items} are the children of a sub-menu, empty for other kinds.
     */
    public static ContextMenuItem of(ContextMenuItemType type, String text, boolean enabled,
                                     boolean checked, List<ContextMenuItem> items) {
        return new ContextMenuItem(Preconditions.checkNotNull(type),
                                   Preconditions.checkNotNull(text), enabled, checked,
                                   List.copyOf(items));
    }

    /**
     * The kind of the item.
     */
    public ContextMenuItemType type() {
        return type;
    }

    /**
     * The item text.
     */
    public String text() {
        return text;
    }

    /**
     * The children of a sub-menu.
     */
    public List<ContextMenuItem> items() {
        return items;
    }

    /**
     * Whether the item can be selected.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Whether a checkable item is checked.
     */
    public boolean isChecked() {
        return checked;
    }
}
