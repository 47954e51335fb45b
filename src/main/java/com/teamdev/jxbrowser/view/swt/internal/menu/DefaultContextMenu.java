/*
 * Builds the context menu from a list of ContextMenuItem. Push items and checkable items report
 * their selection through action.select, submenus become cascading items built recursively, and
 * separators are added as-is. All levels share the same Action.
 */
package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.ContextMenuItemType;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public final class DefaultContextMenu extends ContextMenu {

    private final List<ContextMenuItem> items;

    /**
     * Stores the list it is given; init builds from whatever the list holds when the menu is
     * shown.
     */
    public DefaultContextMenu(List<ContextMenuItem> items) {
        this.items = items;
    }

    @Override
    public void init(Menu contextMenu, ShowContextMenuCallback.Action action) {
        // Items are appended in list order; an empty list leaves the menu empty.
        items.forEach(item -> buildPopupMenu(contextMenu, item, action));
    }

    /**
     * Dispatches on the item type; a type other than these four adds nothing to the menu.
     */
    private void buildPopupMenu(Menu popupMenu, final ContextMenuItem item, final ShowContextMenuCallback.Action action) {
        final ContextMenuItemType itemType = item.type();
        if (itemType == ContextMenuItemType.ITEM) {
            buildMenuItem(popupMenu, item, action);
        } else if (itemType == ContextMenuItemType.CHECKABLE_ITEM) {
            buildCheckedMenuItem(popupMenu, item, action);
        } else if (itemType == ContextMenuItemType.SUB_MENU) {
            buildMenu(popupMenu, item, action);
        } else if (itemType == ContextMenuItemType.SEPARATOR) {
            new MenuItem(popupMenu, SWT.SEPARATOR);
        }
    }

    private void buildMenu(Menu menu, final ContextMenuItem item, final ShowContextMenuCallback.Action action) {
        // A CASCADE item carries the submenu that setMenu attaches to it after the children are
        // built.
        final MenuItem menuItemToInsert = new MenuItem(menu, SWT.CASCADE);
        menuItemToInsert.setText(item.text());
        // Creating the menu with the parent menu makes it a drop-down that SWT disposes along with
        // the parent.
        final Menu popupMenu = new Menu(menu);
        // Recursive: nested SUB_MENU items build deeper levels, and any depth reports selections
        // to the same action.
        for (ContextMenuItem menuItem : item.items()) {
            buildPopupMenu(popupMenu, menuItem, action);
        }
        menuItemToInsert.setMenu(popupMenu);
    }

    private void buildMenuItem(Menu menu, final ContextMenuItem item, final ShowContextMenuCallback.Action action) {
        final MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
        menuItem.setText(item.text());
        // A disabled item is still added and shown but cannot be selected.
        menuItem.setEnabled(item.isEnabled());
        menuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // Reports the captured ContextMenuItem itself, not the SWT widget.
                action.select(item);
            }
        });
    }

    private void buildCheckedMenuItem(Menu menu, final ContextMenuItem item, final ShowContextMenuCallback.Action action) {
        final MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
        menuItem.setText(item.text());
        // The initial check mark comes from the item. SWT toggles it on click, but select still
        // receives the original item.
        menuItem.setSelection(item.isChecked());
        menuItem.setEnabled(item.isEnabled());
        menuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                action.select(item);
            }
        });
    }
}
