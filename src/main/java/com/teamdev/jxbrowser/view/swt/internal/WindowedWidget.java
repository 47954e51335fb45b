/*
 * Embeds the native Chromium window in an SWT EMBEDDED composite and keeps it in step with SWT
 * visibility, size and display changes. showRenderWidget attaches the shell, display and focus
 * listeners, then asks the BrowserWidget to attach to this control's native handle. Once attached,
 * onAttached shows the widget on the SWT thread, records it in the shared set of displayed widgets
 * and pushes bounds. hideRenderWidget removes those listeners and hides the widget. close runs on
 * dispose, on browser closing or after a failed attach, and also drops the closing subscription.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowHandle;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableSet;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.platform.GtkLibrary;
import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Shell;

/**
 * A heavyweight component used to render the Chromium window.
 */
final class WindowedWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * Shared by all instances. The synchronized wrapper covers single add and remove calls, but
     * copying iterates the set, so displayedWidgets holds its lock explicitly.
     */
    private static final Set<WindowedWidget> displayedInstances =
            Collections.synchronizedSet(new HashSet<>());

    private final Display primaryDisplay;
    private final ControlListener controlListener;
    private final FocusAdapter focusAdapter;
    private final FocusCauseTracker focusCauseTracker;
    private final Subscription browserClosing;
    private final OnScreenKeyboard onScreenKeyboard;

    /**
     * Starts HIDDEN, so the first show proceeds. It becomes SHOWING as soon as attachment is
     * requested, not when it completes.
     */
    private State state = State.HIDDEN;

    WindowedWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, SWT.EMBEDDED, widget);

        BrowserImpl browser = widget.browser();

        focusAdapter = FocusAdapter.newInstance(this);
        focusCauseTracker = new FocusCauseTracker(this);
        // Closing is deferred through SafeExecutor.asyncExec rather than run inside the event
        // callback.
        browserClosing = browser.on(BrowserClosing.class,
                                    event -> SafeExecutor.asyncExec(this, this::close));

        // Hide runs before close, so the on-screen keyboard listeners are removed while the shell
        // handle can still be read.
        addDisposeListener(disposeEvent -> {
            hideRenderWidget();
            close();
        });

        primaryDisplay = Display.primaryDisplay();
        controlListener = new ControlResizedListener();

        onScreenKeyboard = new OnScreenKeyboard(browser);
    }

    /**
     * Returns set of all currently displayed {@link WindowedWidget} instances.
     *
     * @return a set of displayed heavyweight components
     */
    static ImmutableSet<WindowedWidget> displayedWidgets() {
        synchronized (displayedInstances) {
            return ImmutableSet.copyOf(displayedInstances);
        }
    }

    @Override
    public BrowserView getParent() {
        // The constructor takes its parent as a BrowserView, so this cast matches the parent given
        // at creation.
        return (BrowserView) super.getParent();
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing is deferred but hiding runs at once. For example, a hide issued right after a
        // show returns early because state is still HIDDEN, and the deferred show then runs.
        if (visible) {
            SafeExecutor.asyncExec(this, this::showRenderWidget);
        } else {
            hideRenderWidget();
        }
    }

    /**
     * Unfocuses the native Chromium widget.
     */
    void unfocusBrowserWidget() {
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.unfocus();
        }
    }

    /**
     * Passes the cause recorded by focusCauseTracker; like unfocus, it is skipped once the
     * Chromium widget is closed.
     */
    void focusBrowserWidget() {
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.focus(focusCauseTracker.getFocusCause());
        }
    }

    @Override
    protected void close() {
        // Unsubscribing first means a BrowserClosing event arriving after this point cannot
        // schedule another close.
        browserClosing.unsubscribe();
        unregisterListeners();
        super.close();
    }

    /**
     * Attaches this component to a display.
     *
     * <p>After a call to this method, a window with a browser page can be seen on the screen.
     */
    @Override
    void showRenderWidget() {
        if (state == State.SHOWING) {
            return;
        }

        Shell shell = getShell();

        // Listeners are attached before the attach request, so events during attachment are
        // already tracked.
        displayWatcher().attach(new NativeAwareShell(shell));
        shellListeners().attach(shell);

        focusAdapter.startEventProcessing();
        focusCauseTracker.register();
        addControlListener(controlListener);

        attachWidget(this::onAttached, this::onAttachFailed);

        // Set after the request. The state check in onAttached runs through asyncExec, so it sees
        // SHOWING unless a hide came in between.
        state = State.SHOWING;

        onScreenKeyboard.addNativeListeners(NativeWindow.handle(shell));
    }

    @Override
    void notifyBoundsUpdated() {
        checkWidget();
        // checkWidget throws on a disposed widget or the wrong thread; resizes that arrive before
        // show are ignored here.
        if (state != State.SHOWING) {
            return;
        }
        // The primary display is fixed at construction, but its scale factor is read again on
        // every call.
        WindowedWidgetBounds bounds = WindowedWidgetBounds
                .calculateFor(this, primaryDisplay.scaleFactor());
        browserWidget().bounds(bounds.inWindow(), bounds.inScreen());
    }

    private void attachWidget(Runnable onAttached, Runnable onFailed) {
        long componentHandle = nativeHandle();
        BrowserWidget widget = browserWidget();
        WindowedWidgetBounds bounds = WindowedWidgetBounds
                .calculateFor(this, primaryDisplay.scaleFactor());
        Size initialSize = bounds.inWindow()
                                 .size();

        // On Linux, nothing happens until the Chromium window handle exists, and onFailed is never
        // called on this path.
        if (Environment.isLinux()) {
            // Embed the Chromium window into this socket once its handle is available.
            Optional<WindowHandle> chromiumXWindow = widget.chromiumWindowHandle();
            chromiumXWindow.ifPresent(windowHandle -> {
                GtkLibrary.instance()
                          .embedToSocket(this, windowHandle.getValue());
                widget.notifyParentWindowChanged(componentHandle, initialSize);
                onAttached.run();
            });
        } else {
            widget.attach(componentHandle, onAttached, onFailed, initialSize);
        }
    }

    private void onAttached() {
        SafeExecutor.asyncExec(this, () -> {
            // The widget may have been hidden while attachment was pending, so it is checked again
            // on the SWT thread. The state tells it, as this widget's own setVisible leaves
            // isVisible() unchanged.
            if (isVisible() && state == State.SHOWING) {
                browserWidget().show();
                displayedInstances.add(this);
                notifyBoundsUpdated();
            }
        });
    }

    /**
     * A failed attach closes the widget, which unsubscribes and removes every listener.
     */
    private void onAttachFailed() {
        SafeExecutor.asyncExec(this, this::close);
    }

    @Override
    void hideRenderWidget() {
        if (state == State.HIDDEN) {
            return;
        }

        // Listeners are removed before hiding, so resize and focus events stop reaching the
        // Chromium widget.
        unregisterListeners();
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.hide();
        }
        state = State.HIDDEN;

        onScreenKeyboard.removeNativeListeners(NativeWindow.handle(getShell()));
    }

    private void unregisterListeners() {
        // Removing this first means displayedWidgets stops reporting this widget before any other
        // teardown.
        displayedInstances.remove(this);
        focusAdapter.stopEventProcessing();
        focusCauseTracker.unregister();
        displayWatcher().detach();
        shellListeners().detach();
        removeControlListener(controlListener);
    }

    @Override
    protected void onMovedToDisplay(Display osDisplay) {
        // Screen coordinates change with the display, so bounds are recomputed after the base
        // handling.
        super.onMovedToDisplay(osDisplay);
        notifyBoundsUpdated();
    }

    /**
     * Drag and drop toggles do nothing for this widget.
     */
    @Override
    public void enableDragAndDrop() {
    }

    @Override
    public void disableDragAndDrop() {
    }

    private enum State {
        SHOWING, HIDDEN
    }

    /**
     * Registered only between showRenderWidget and unregisterListeners; each resize pushes fresh
     * bounds to Chromium.
     */
    private class ControlResizedListener extends ControlAdapter {

        @Override
        public void controlResized(ControlEvent controlEvent) {
            notifyBoundsUpdated();
        }
    }
}
