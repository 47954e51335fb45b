/*
 * Base for browser context menus. show builds an SWT Menu on the UI thread through SafeExecutor,
 * lets the subclass fill it in init, places it at the browser-relative point converted to screen
 * coordinates, and makes it visible. The Action is closed when the menu hides or is disposed, and
 * each path first checks isClosed.
 */
package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

abstract class ContextMenu {

    /**
     * Called on the UI thread, before positioning and showing, with the freshly created empty
     * menu.
     */
    protected abstract void init(Menu contextMenu, ShowContextMenuCallback.Action action);

    public void show(Composite parent, Point location, ShowContextMenuCallback.Action action) {
        SafeExecutor.asyncExec(parent, () -> {
            final Menu menu = new Menu(parent);
            // Covers disposal without a hide event, for example when the parent is disposed. The
            // isClosed guard skips closing an action already closed by menuHidden or by a
            // subclass's item handler.
            menu.addListener(SWT.Dispose, event -> {
                if (!action.isClosed()) {
                    action.close();
                }
            });
            menu.addMenuListener(new PopupMenuListener(menu, action));
            init(menu, action);
            // The location is relative to the parent composite; toDisplay converts it to screen
            // coordinates for the menu.
            menu.setLocation(parent.toDisplay(location.x(), location.y()));
            menu.setVisible(true);
        });
    }

    private static class PopupMenuListener implements MenuListener {

        private final Menu menu;
        private final ShowContextMenuCallback.Action action;

        private PopupMenuListener(Menu menu, ShowContextMenuCallback.Action action) {
            this.menu = menu;
            this.action = action;
        }

        @Override
        public void menuHidden(MenuEvent e) {
            // Deferred to a later event-loop turn instead of running inside the hide notification;
            // disposing the menu then fires the dispose listener, which finds the action already
            // closed.
            menu.getDisplay().asyncExec(() -> {
                if (!action.isClosed()) {
                    action.close();
                }
                menu.dispose();
            });
        }

        @Override
        public void menuShown(MenuEvent e) {
            // This method is not used, but required by the implementation of the MenuListener interface.
        }
    }
}
