package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.rpc.Protobuf;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Platform-dependent class for managing focus in SWT widgets,
 * {@link WindowedWidget} in particular.
 *
 * <p>The {@code FocusAdapter} makes sure that the {@link WindowedWidget}
 * behaves correctly from the focus perspective.
 */
abstract class FocusAdapter {

    /**
     * The listener that handles <em>FOCUS_IN</em> events dispatched by SWT
     * widgets.
     */
    private final Listener whenFocusedIn;

    /**
     * {@code Shell}'s <em>DEACTIVATE</em> event listener.
     */
    private final Listener whenShellDeactivated;

    /**
     * The canvas this adapter is hooked to.
     */
    private final WindowedWidget windowedWidget;

    private final TabbingAssistant tabbingAssistant;
    private boolean started;
    private Subscription focusGained;
    private Subscription focusLost;

    FocusAdapter(WindowedWidget windowedWidget) {
        this.windowedWidget = windowedWidget;
        this.whenFocusedIn = this::onSwtWidgetFocusedIn;
        this.whenShellDeactivated = this::onShellDeactivated;
        this.tabbingAssistant = new TabbingAssistant(windowedWidget.getParent());
    }

    /**
     * Only Linux and Windows are supported; any other OS, macOS included, throws.
     */
    static FocusAdapter newInstance(WindowedWidget jxComposite) {
        if (Environment.isLinux()) {
            return new LinuxFocusAdapter(jxComposite);
        } else if (Environment.isWindows()) {
            return new WindowsFocusAdapter(jxComposite);
        } else {
            throw new IllegalStateException("Unsupported operating system.");
        }
    }

    /**
     * Starts listening for focus-related events.
     *
     * <p>This adapter is stateful, hence it can only work correctly in the
     * scenario <em>start-{@link #whenFocusedIn} some times-stop</em> (in terms
     * of a corresponding {@code Canvas}).
     */
    final void startEventProcessing() {
        // Display filters receive FocusIn and Deactivate for every widget of the display, before
        // the widgets' own listeners do.
        Display display = windowedWidget.getDisplay();
        display.addFilter(SWT.FocusIn, whenFocusedIn);
        display.addFilter(SWT.Deactivate, whenShellDeactivated);

        BrowserWidget browserWidget = windowedWidget.browserWidget();
        // The browser's request to give focus away is answered at once with an empty take
        // response. The actual traversal is posted to the UI thread.
        browserWidget.set(TakeFocusCallback.class, params -> {
            SafeExecutor.asyncExec(windowedWidget, () -> {
                // true moves focus to the control after the view and false to the one before it,
                // as Tab and Shift+Tab do.
                if (params.getFocusNextComponent()) {
                    tabbingAssistant.passFocusToNext();
                } else {
                    tabbingAssistant.passFocusToPrev();
                }
            });
            return TakeFocus.Response.newBuilder().setTake(Protobuf.empty()).build();
        });

        Browser browser = browserWidget.browser();
        focusGained = browser.on(FocusGained.class, this::on);
        focusLost = browser.on(FocusLost.class, this::on);
        // started is set last. stopEventProcessing undoes the registrations only when it is true.
        started = true;
    }

    /**
     * Stops listing for focus-related events.
     *
     * @see #startEventProcessing()
     */
    final void stopEventProcessing() {
        // Without a preceding start, or on a second call, this only resets started.
        if (started) {
            Display display = windowedWidget.getDisplay();
            display.removeFilter(SWT.FocusIn, whenFocusedIn);
            display.removeFilter(SWT.Deactivate, whenShellDeactivated);
            focusGained.unsubscribe();
            focusLost.unsubscribe();
            windowedWidget.browserWidget().remove(TakeFocusCallback.class);
        }
        started = false;
    }

    /**
     * Handles {@code FocusLost} event of {@code Browser}.
     */
    protected abstract void on(FocusLost event);

    /**
     * Handles {@code FocusGained} event of {@code Browser}.
     */
    protected abstract void on(FocusGained event);

    /**
     * Tracks the moment when one of the SWT widgets is focused. Takes action
     * if a native browser view was focused. The view of Jx browser isn't
     * necessarily the browser that has become focused.
     *
     * @see #startEventProcessing()
     */
    protected abstract void onSwtWidgetFocusedIn(Event event);

    /** Returns the windowedWidget for this focus adapter. */
    WindowedWidget windowedWidget() {
        return windowedWidget;
    }

    /**
     * The display filter delivers Deactivate for every shell; only deactivation of this widget's
     * own shell unfocuses the browser. A disposed widget is ignored before getShell is called.
     */
    private void onShellDeactivated(Event event) {
        if (windowedWidget.isDisposed()) {
            return;
        }
        Widget deactivatedWidget = event.widget;
        if (windowedWidget.getShell().equals(deactivatedWidget)) {
            windowedWidget.unfocusBrowserWidget();
        }
    }
}
