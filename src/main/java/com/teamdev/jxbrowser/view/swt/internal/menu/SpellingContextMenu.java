/*
 * Context menu for a misspelled word: one push item per dictionary suggestion, a separator, then
 * an item that adds the word to the custom dictionary. Choosing a suggestion replaces the
 * misspelled word in the browser; choosing the last item stores the word in the engine's spell
 * checker dictionary. Either choice closes the action.
 */
package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.spellcheck.Dictionary;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public final class SpellingContextMenu extends ContextMenu {

    private final Browser browser;
    private final SpellCheckMenu spellCheckMenu;

    /**
     * Both arguments are required; null throws NullPointerException here rather than later, when
     * the menu is built.
     */
    public SpellingContextMenu(Browser browser, SpellCheckMenu spellCheckMenu) {
        Preconditions.checkNotNull(browser);
        Preconditions.checkNotNull(spellCheckMenu);
        this.browser = browser;
        this.spellCheckMenu = spellCheckMenu;
    }

    @Override
    public void init(Menu contextMenu, ShowContextMenuCallback.Action action) {
        // The order is fixed: suggestions first, then the separator, then the dictionary item.
        addSuggestionMenuItems(contextMenu, action);
        addAddToDictionaryMenuItem(contextMenu, action);
    }

    private void addSuggestionMenuItems(final Menu contextMenu,
                                        final ShowContextMenuCallback.Action action) {
        // Suggestions appear in the order the SpellCheckMenu returns them; each item captures its
        // own string.
        spellCheckMenu.dictionarySuggestions().forEach(dictionarySuggestion -> {
            final MenuItem menuItem = new MenuItem(contextMenu, SWT.PUSH);
            menuItem.setText(dictionarySuggestion);
            menuItem.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event) {
                    browser.replaceMisspelledWord(dictionarySuggestion);
                    // Closing here means ContextMenu's hide and dispose handlers later find the
                    // action closed and skip their own close.
                    action.close();
                }
            });
        });
        // Added even when there are no suggestions, in which case the menu starts with this
        // separator.
        new MenuItem(contextMenu, SWT.SEPARATOR);
    }

    private void addAddToDictionaryMenuItem(final Menu contextMenu,
                                            final ShowContextMenuCallback.Action action) {
        final MenuItem menuItem = new MenuItem(contextMenu, SWT.PUSH);
        menuItem.setText(spellCheckMenu.addToDictionaryMenuItemText());
        menuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // The dictionary is looked up at click time through the engine, not cached when
                // the menu is built.
                final Dictionary dictionary = browser.engine()
                                                     .spellChecker()
                                                     .customDictionary();
                // Adds the misspelled word recorded in the SpellCheckMenu, not text taken from the
                // menu item.
                dictionary.add(spellCheckMenu.misspelledWord());
                action.close();
            }
        });
    }
}
