/*
 * Keeps SWT keyboard focus and Chromium focus in step for one windowed browser widget. Chromium
 * focus events update a flag. When SWT focus moves, onSwtWidgetFocusedIn compares that flag with
 * whether the focused widget is this adapter's widget, and it focuses or unfocuses the browser
 * only when the two disagree. Gaining Chromium focus also unfocuses every other displayed browser
 * widget.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Event;

final class WindowsFocusAdapter extends FocusAdapter {

    /**
     * Last focus state reported by Chromium; starts false until a FocusGained arrives.
     */
    private final AtomicBoolean isChromiumFocused;

    WindowsFocusAdapter(WindowedWidget jxComposite) {
        super(jxComposite);
        isChromiumFocused = new AtomicBoolean();
    }

    @Override
    protected void on(FocusLost event) {
        isChromiumFocused.set(false);
    }

    @Override
    protected void on(FocusGained event) {
        isChromiumFocused.set(true);
        unfocusOthers();
    }

    @Override
    protected void onSwtWidgetFocusedIn(Event event) {
        WindowedWidget jxComposite = windowedWidget();
        boolean browserIsTarget = event.widget.equals(jxComposite);

        boolean isChromiumFocused = this.isChromiumFocused.get();
        // SWT focus landing on this composite while Chromium is unfocused pulls Chromium focus in;
        // SWT focus landing elsewhere while Chromium is focused releases it. Matching states do
        // nothing, so no redundant focus calls are made.
        if (browserIsTarget && !isChromiumFocused) {
            jxComposite.focusBrowserWidget();
        } else if (!browserIsTarget && isChromiumFocused) {
            jxComposite.unfocusBrowserWidget();
        }
    }

    /**
     * Unfocuses all the displayed browser widgets except the one of this adapter.
     */
    private void unfocusOthers() {
        WindowedWidget jxComposite = windowedWidget();
        for (WindowedWidget displayedWidget : WindowedWidget.displayedWidgets()) {
            if (!displayedWidget.equals(jxComposite)) {
                displayedWidget.unfocusBrowserWidget();
            }
        }
    }
}
