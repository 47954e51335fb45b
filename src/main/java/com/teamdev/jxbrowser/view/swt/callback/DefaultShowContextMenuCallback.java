package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.menu.SpellingContextMenu;

/**
 * Invokes the {@link SpellingContextMenu native context menu}
 * when the user right clicks.
 *
 * <p>Currently supports only spelling related menu items. If there is no
 * misspelled word, the context menu is closed.
 *
 * @see ShowContextMenuCallback
 */
public final class DefaultShowContextMenuCallback extends DefaultCallback
        implements ShowContextMenuCallback {

    public DefaultShowContextMenuCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        var spellCheckMenu = params.spellCheckMenu();
        // The menu is shown only for a misspelled word; otherwise the request is closed at once.
        if (!spellCheckMenu.misspelledWord().isEmpty()) {
            var menu = new SpellingContextMenu(params.browser(), spellCheckMenu);
            menu.show(widget(), params.location(), tell);
        } else {
            tell.close();
        }
    }
}
