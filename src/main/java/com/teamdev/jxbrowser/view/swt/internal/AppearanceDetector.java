/*
 * Mirrors the composite's SWT Show and Hide events onto its render widget, showing or hiding it to
 * match. Listening runs between startEventProcessing and stopEventProcessing, which pass the same
 * listener instance so that removal matches.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AppearanceDetector implements Listener {

    private final BrowserComposite browserComposite;

    AppearanceDetector(BrowserComposite browserComposite) {
        this.browserComposite = browserComposite;
    }

    void startEventProcessing() {
        browserComposite.addListener(SWT.Show, this);
        browserComposite.addListener(SWT.Hide, this);
    }

    void stopEventProcessing() {
        browserComposite.removeListener(SWT.Show, this);
        browserComposite.removeListener(SWT.Hide, this);
    }

    @Override
    public void handleEvent(Event event) {
        // No other event types arrive, because only Show and Hide are registered.
        if (event.type == SWT.Show) {
            browserComposite.showRenderWidget();
        } else if (event.type == SWT.Hide) {
            browserComposite.hideRenderWidget();
        }
    }
}
