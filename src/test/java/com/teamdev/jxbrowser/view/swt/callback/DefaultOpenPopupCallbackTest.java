/*
 * Checks the view's default popup handling. The create callback gives the plain create response,
 * and opening a popup shows it in a new shell placed and sized by its initial bounds, or sized
 * 800x600 when those bounds are empty. The popup shell follows the popup browser's title and
 * bounds events, closing the shell closes that browser, and closing the browser disposes the
 * shell. openPopup tells the new shell apart by comparing the display's shells before and after
 * the callback and runs each set of checks as a queued task on the display.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.Ui;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class DefaultOpenPopupCallbackTest {

    @Test
    void opensPopupsInShellsTiedToTheirBrowsers() {
        Engine engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
        BrowserImpl browser = (BrowserImpl) engine.newBrowser();
        Shell shell = new Shell(Ui.display());
        shell.setLayout(new FillLayout());
        BrowserView.newInstance(shell, browser);
        shell.open();
        // Ui.await keeps dispatching SWT events while the callback answers on the browser's side.
        assertEquals(CreatePopupCallback.Response.create(), Ui.await(browser.invoke(
                CreatePopupCallback.class, cb -> cb.on(new CreatePopupCallback.Params() {}))));

        BrowserImpl popup = (BrowserImpl) engine.newBrowser();
        openPopup(browser, popup, Rect.of(50, 60, 300, 200), (popupShell, view) -> {
            assertEquals(new Point(50, 60), popupShell.getLocation());
            assertEquals(new Point(300, 200), view.getSize());
            // Events are fired from another thread, as the engine would fire them, while the UI
            // thread keeps dispatching in the wait below.
            CompletableFuture.runAsync(() -> {
                popup.fire(new TitleChanged("Popup"));
                popup.fire(new UpdateBoundsRequested(Rect.of(70, 80, 320, 240)));
            });
            Ui.waitUntil(() -> popupShell.getText().equals("Popup")
                    && popupShell.getLocation().equals(new Point(70, 80))
                    && view.getSize().equals(new Point(320, 240)));
            // Closing the shell must reach the popup browser, which the next wait checks.
            popupShell.close();
            Ui.waitUntil(popup::isClosed);
        });

        BrowserImpl other = (BrowserImpl) engine.newBrowser();
        // Empty bounds: the view falls back to an 800x600 content size, checked below.
        openPopup(browser, other, Rect.of(0, 0, 0, 0), (popupShell, view) -> {
            assertEquals(new Point(800, 600), view.getSize());
            // Closed off the UI thread, so the shell disposal comes through the dispatch loop in
            // the wait below.
            CompletableFuture.runAsync(other::close);
            Ui.waitUntil(popupShell::isDisposed);
        });
        shell.dispose();
        engine.close();
    }

    /**
     * Opens the popup and runs the steps inside the event loop the callback runs until the popup
     * shell is disposed.
     */
    private static void openPopup(BrowserImpl browser, Browser popup, Rect bounds,
                                  BiConsumer<Shell, Control> steps) {
        OpenPopupCallback.Params params = new OpenPopupCallback.Params() {
            public Browser popupBrowser() {
                return popup;
            }

            public Rect initialBounds() {
                return bounds;
            }
        };
        // The snapshot lets the queued task pick out the shell the callback added.
        Shell[] before = Ui.display().getShells();
        browser.invoke(OpenPopupCallback.class, cb -> cb.on(params)).join();
        AtomicBoolean done = new AtomicBoolean();
        // asyncExec queues the steps, so they run from whichever event loop dispatches next on
        // this display, including one the callback runs.
        Ui.display().asyncExec(() -> {
            Shell popupShell = Arrays.stream(Ui.display().getShells())
                                     .filter(s -> !Arrays.asList(before).contains(s))
                                     .findFirst().orElseThrow();
            steps.accept(popupShell, popupShell.getChildren()[0]);
            done.set(true);
        });
        // The test thread dispatches until the steps finish, so their waits and asserts are done
        // before the next popup opens.
        Ui.waitUntil(done::get);
    }
}
