/*
 * Opens a web popup in its own top-level SWT shell. on() schedules the shell setup on the UI
 * thread through asyncExec and returns proceed at once; Response::proceed is also handed to
 * asyncExec as its other action. The shell and the popup browser are tied both ways: disposing the
 * shell closes the browser, and a BrowserClosed event disposes the shell. Title changes and bounds
 * requests from the browser are sent back onto the shell with asyncExec. All sizing goes through
 * updateSize, so an empty size falls back to 800x600.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

public final class DefaultOpenPopupCallback extends DefaultCallback
        implements OpenPopupCallback {

    /**
     * These defaults are used by updateSize when the requested size reports isEmpty().
     */
    private static final int DEFAULT_POPUP_WIDTH = 800;
    private static final int DEFAULT_POPUP_HEIGHT = 600;

    public DefaultOpenPopupCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public Response on(Params params) {
        var browser = params.popupBrowser();
        asyncExec(widget(), () -> {
            var display = widget().getDisplay();
            var popupShell = new Shell(display);
            // FillLayout makes the view fill the shell, which lets computeSize in updateSize
            // derive the shell size from the view size.
            popupShell.setLayout(new FillLayout());
            var popupView = BrowserView.newInstance(popupShell, browser);
            var bounds = params.initialBounds();
            updateOrigin(popupShell, bounds.origin());
            updateSize(popupShell, popupView, bounds.size());
            popupShell.addDisposeListener(event -> {
                // The isClosed check keeps a shell disposed by the BrowserClosed handler from
                // closing the browser a second time.
                if (!browser.isClosed()) {
                    asyncExec(widget(), browser::close);
                }
            });
            browser.on(TitleChanged.class,
                       event -> asyncExec(popupShell, () -> popupShell
                               .setText(event.title())));
            browser.on(BrowserClosed.class,
                       event -> asyncExec(popupShell, popupShell::dispose));
            browser.on(UpdateBoundsRequested.class,
                       event -> updateBounds(event, popupShell, popupView));
            popupView.setVisible(true);
            popupShell.pack();
            popupShell.open();
            // This is a nested event loop: the scheduled task stays here, still dispatching
            // events, until the shell is disposed by the user or by BrowserClosed.
            while (!popupShell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }, Response::proceed);
        return Response.proceed();
    }

    private static void updateBounds(UpdateBoundsRequested event, Shell popup,
                                     BrowserView view) {
        asyncExec(popup, () -> {
            var newBounds = event.bounds();
            var newSize = newBounds.size();
            // It compares with the view rather than the shell, so only real changes cause a resize
            // or a move.
            if (!currentSize(view).equals(newSize)) {
                updateSize(popup, view, newSize);
            }
            var newOrigin = newBounds.origin();
            if (!currentOrigin(view).equals(newOrigin)) {
                updateOrigin(popup, newOrigin);
            }
        });
    }

    private static Point currentOrigin(BrowserView view) {
        var viewLocation = view.toDisplay(0, 0);
        return Geometry.newPoint(viewLocation.x, viewLocation.y);
    }

    private static Size currentSize(BrowserView view) {
        var boundsInLocal = view.getSize();
        return Size.of(boundsInLocal.x, boundsInLocal.y);
    }

    private static void updateOrigin(Shell popup, Point newOrigin) {
        popup.setLocation(newOrigin.x(), newOrigin.y());
    }

    private static void updateSize(Shell popup, BrowserView view, Size newSize) {
        if (newSize.isEmpty()) {
            view.setSize(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT);
        } else {
            view.setSize(newSize.width(), newSize.height());
        }
        var newPreferredSize = popup.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        popup.setSize(newPreferredSize);
    }
}
