package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * SWT popup-menu which shows the list of auto-completion suggestions.
 * Only one such popup should be shown for the browser at the same time.
 * If a new popup is shown while the existing one is being displayed the existing one should be immediately closed.
 */
public final class SuggestionsPopup {

    /**
     * At most one open popup per browser. An entry is put when the popup is shown and removed when
     * its menu is hidden or the popup is disposed.
     */
    private static final Map<BrowserId, SuggestionsPopup> OPEN_POPUPS = new ConcurrentHashMap<>();

    private final ShowSuggestionsCallback.Params params;
    private final ShowSuggestionsCallback.Action action;
    private final BrowserId browserId;
    private final BrowserView parentBrowserView;
    private Shell parentShell;
    private Shell suggestionsShell;
    private Menu suggestionsMenu;

    public static Optional<SuggestionsPopup> fromBrowser(final BrowserId id) {
        return Optional.ofNullable(OPEN_POPUPS.get(id));
    }

    public SuggestionsPopup(BrowserView parent,
                            ShowSuggestionsCallback.Params params,
                            ShowSuggestionsCallback.Action action) {
        this.parentBrowserView = parent;
        this.params = params;
        this.action = action;
        // Assumes the view's browser is a BrowserImpl; another implementation makes this cast
        // throw.
        this.browserId = ((BrowserImpl) parent.getBrowser()).id();

        // Hides any popup already open for this browser, so only one shows at a time.
        SuggestionsPopup.fromBrowser(browserId).ifPresent(SuggestionsPopup::hide);
    }

    private void fillSuggestions(List<Suggestion> suggestions) {
        for (final Suggestion suggestion : suggestions) {
            final MenuItem suggestionItem = new MenuItem(suggestionsMenu, SWT.NONE);
            final String text;
            // Password, address and card suggestions show their value plus a second field,
            // separated by two spaces.
            if (params.popupType() == SuggestionsPopupType.PASSWORDS) {
                text = String.format("%s  %s", suggestion.getValue(), suggestion.getHiddenPassword());
            } else if (params.popupType() == SuggestionsPopupType.ADDRESSES) {
                text = String.format("%s  %s", suggestion.getValue(), suggestion.getAddressOrFullname());
            } else if (params.popupType() == SuggestionsPopupType.CREDIT_CARDS) {
                text = String.format("%s  %s", suggestion.getValue(), suggestion.getCreditCardInfo());
            } else {
                text = suggestion.getValue();
            }
            suggestionItem.setText(text);
            // Accepting the chosen suggestion ends the action, so the hide handler skips cancel.
            suggestionItem.addListener(SWT.Selection, event -> action.accept(suggestion));
        }
    }

    public void show() {
        // Every widget is made on the UI thread; the fields stay null until this runs.
        SafeExecutor.asyncExec(parentBrowserView, () -> {
            parentShell = parentBrowserView.getShell();
            suggestionsShell = new Shell(parentShell, 1);
            suggestionsMenu = new Menu(suggestionsShell, SWT.POP_UP);

            final Point parentLocation = parentBrowserView.toDisplay(0, 0);
            final com.teamdev.jxbrowser.ui.Point locationInBrowser = params.location();
            // Browser coordinates are offset by the view's screen origin; with the view at (100,
            // 50) and a point at (10, 20), the popup goes to (110, 70).
            final com.teamdev.jxbrowser.ui.Point screenSpaceLocation = com.teamdev.jxbrowser.ui.Point.of(parentLocation.x + locationInBrowser.x(),
                                                                                                         parentLocation.y + locationInBrowser.y());

            suggestionsShell.setLocation(screenSpaceLocation.x(), screenSpaceLocation.y());
            suggestionsShell.setLayout(new FillLayout());
            suggestionsMenu.addMenuListener(new MenuAdapter() {
                @Override
                public void menuHidden(MenuEvent event) {
                    // Deferred so a selection handled after the hide event can accept before the
                    // action is cancelled.
                    SafeExecutor.asyncExec(parentBrowserView, () -> {
                        if (!action.isClosed()) {
                            action.cancel();
                        }
                        disposePopup();
                    });
                }
            });

            fillSuggestions(params.suggestions());
            suggestionsMenu.setVisible(true);
            suggestionsMenu.setLocation(parentLocation.x + locationInBrowser.x(), parentLocation.y + locationInBrowser.y());
            suggestionsShell.pack();
            suggestionsShell.setVisible(true);

            // Registered last, so the listener only finds a popup whose widgets exist.
            OPEN_POPUPS.put(browserId, this);
        });
    }

    /**
     * Shows the new list in a new menu of the same shell, hide listener and location: GTK keeps a
     * showing menu at its old size. Disposing the old menu sends no hide event, so no cancel.
     */
    void updateSuggestions(List<Suggestion> updatedSuggestions) {
        SafeExecutor.asyncExec(parentBrowserView, () -> {
            Menu oldMenu = suggestionsMenu;
            suggestionsMenu = new Menu(suggestionsShell, SWT.POP_UP);
            for (Listener listener : oldMenu.getListeners(SWT.Hide)) {
                suggestionsMenu.addListener(SWT.Hide, listener);
            }
            oldMenu.dispose();
            fillSuggestions(updatedSuggestions);
            suggestionsMenu.setVisible(true);
            com.teamdev.jxbrowser.ui.Point location = params.location();
            suggestionsMenu.setLocation(parentBrowserView.toDisplay(location.x(), location.y()));
            suggestionsShell.pack();
        });
    }

    void hide() {
        SafeExecutor.asyncExec(parentBrowserView, this::disposePopup);
    }

    private void disposePopup() {
        // Disposing sends no hide event to the menu, so the entry is removed here.
        OPEN_POPUPS.remove(browserId, this);
        // The guard lets hide run more than once.
        if (!suggestionsShell.isDisposed()) {
            suggestionsShell.dispose();
        }
    }
}
