/*
 * Forwards the Show and Hide events of the nearest enclosing Eclipse contributed part renderer to
 * two listeners supplied by the caller. The builder needs both listeners before build. start looks
 * up the renderer and registers the listeners, stop unregisters them, and reattach does both so
 * the listeners follow a composite that was moved into another part.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

final class EclipsePartVisibilityTracker {

    private final BrowserComposite browserComposite;
    private final Listener showListener;
    private final Listener hideListener;

    /**
     * Set by start when an enclosing part renderer exists; outside an Eclipse workbench it stays
     * null, and stop then does nothing.
     */
    private Composite contributedPartRenderer;

    private EclipsePartVisibilityTracker(BrowserComposite composite,
                                         Listener showListener,
                                         Listener hideListener) {
        this.browserComposite = composite;
        this.showListener = showListener;
        this.hideListener = hideListener;
    }

    static Builder newBuilder(BrowserComposite browserComposite) {
        return new Builder(browserComposite);
    }

    void start() {
        EclipseWorkbenchDetector.findContributedPartRenderer(browserComposite).ifPresent(partRenderer -> {
            contributedPartRenderer = partRenderer;
            partRenderer.addListener(SWT.Show, showListener);
            partRenderer.addListener(SWT.Hide, hideListener);
        });
    }

    void stop() {
        // A disposed renderer cannot accept removeListener calls, because SWT throws on disposed
        // widgets.
        if (contributedPartRenderer != null && !contributedPartRenderer.isDisposed()) {
            contributedPartRenderer.removeListener(SWT.Show, showListener);
            contributedPartRenderer.removeListener(SWT.Hide, hideListener);
        }
    }

    void reattach() {
        // Stopping first keeps the listeners from being registered twice on a renderer that has
        // not changed.
        stop();
        start();
    }

    static class Builder {

        private final BrowserComposite browserComposite;
        private Listener showListener;
        private Listener hideListener;

        Builder(BrowserComposite browserComposite) {
            Preconditions.checkNotNull(browserComposite);
            this.browserComposite = browserComposite;
        }

        Builder showListener(Listener showListener) {
            Preconditions.checkNotNull(showListener);
            this.showListener = showListener;
            return this;
        }

        Builder hideListener(Listener hideListener) {
            Preconditions.checkNotNull(hideListener);
            this.hideListener = hideListener;
            return this;
        }

        EclipsePartVisibilityTracker build() {
            // Both listeners are required, so building without calling showListener and
            // hideListener throws NullPointerException.
            Preconditions.checkNotNull(showListener);
            Preconditions.checkNotNull(hideListener);
            return new EclipsePartVisibilityTracker(
                    browserComposite, showListener, hideListener);
        }
    }
}
