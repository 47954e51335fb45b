/*
 * Coordinates keyboard focus between an SWT WindowedWidget and the browser's native window on GTK.
 * It reacts to the browser's FocusGained and FocusLost events and to SWT focus-in events. Four
 * atomic flags pass state between these handlers: before one side moves focus, it sets a flag so
 * the echo from the other side is dropped once. The LastFocusEvent singleton records the browser's
 * latest focus event. A delayed check on a background thread combines it with the SWT focus
 * control to decide whether an SWT focus request still applies.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;
import com.teamdev.jxbrowser.deps.com.google.common.util.concurrent.Uninterruptibles;
import com.teamdev.jxbrowser.view.swt.internal.platform.GtkLibrary;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * The adapter which controls focus transfers between BrowserView ({@code WindowedWidget}) and
 * the Browser window on Linux, that uses GTK.
 *
 * <p>Focus can be requested both by SWT and by Chromium. Focus events caused by our own
 * focus requests are ignored once, so that the two sides don't keep passing focus back and
 * forth. A focus request coming from SWT is forwarded to Chromium only if no other focus change
 * happened within {@link #CONCURRENT_FOCUS_TIMEOUT}.
 */
final class LinuxFocusAdapter extends FocusAdapter {
    /**
     * Delay that ifNoConcurrentFocus waits before rechecking. An SWT or browser focus change
     * within these 300 ms cancels the forwarding.
     */
    private static final Duration CONCURRENT_FOCUS_TIMEOUT = Duration.ofMillis(300);
    /**
     * Simple name of the class that encloses the anonymous widget class isEclipsePart looks for.
     */
    private static final String ECLIPSE_PART_RENDERER = "ContributedPartRenderer";
    /**
     * This is responsible for handling duplicated focus requests
     * from the {@link BrowserComposite} to {@link WindowedWidget}.
     */
    private final AtomicBoolean ignoreNextFocusGained = new AtomicBoolean();
    /**
     * This is responsible for handling duplicated focus requests
     * from the {@link WindowedWidget} to {@link BrowserComposite}.
     */
    private final AtomicBoolean ignoreNextFocusIn = new AtomicBoolean();
    /**
     * True only while the asynchronous setFocus call posted by on(FocusGained) runs, so focus-in
     * events it fires on other widgets can be told apart from ordinary focus changes.
     */
    private final AtomicBoolean widgetBeingManuallyFocused = new AtomicBoolean();
    /**
     * Starts true. After each ordinary SWT focus-in it is true only if that event was for the
     * composite, so the native window is refocused only when focus moves from the composite to
     * another widget.
     */
    private final AtomicBoolean canRestoreSwtFocus = new AtomicBoolean(true);

    LinuxFocusAdapter(WindowedWidget widget) {
        super(widget);
    }

    @Override
    protected void on(FocusGained event) {
        // Recorded first so that a pending ifNoConcurrentFocus check sees that the browser took
        // focus, and cancels.
        LastFocusEvent.focusGained();
        // The setFocus below fires an SWT focus-in for the composite, and this flag makes
        // onSwtWidgetFocusedIn skip sending it back to the browser.
        ignoreNextFocusIn.set(true);
        WindowedWidget jxComposite = windowedWidget();
        // If this event is the echo of focusBrowserWidget, SWT focus is already on the composite,
        // so no setFocus is posted. The flag is cleared right after, so only one echo is dropped.
        if (!ignoreNextFocusGained.get()) {
            SafeExecutor.asyncExec(jxComposite, () -> {
                widgetBeingManuallyFocused.set(true);
                jxComposite.setFocus();
                widgetBeingManuallyFocused.set(false);
            });
        }
        ignoreNextFocusGained.set(false);
    }

    @Override
    protected void on(FocusLost event) {
        LastFocusEvent.focusLost();
        // A later SWT focus-in for the composite is now a real request and must reach the browser.
        ignoreNextFocusIn.set(false);
    }

    @Override
    protected void onSwtWidgetFocusedIn(Event event) {
        WindowedWidget jxComposite = windowedWidget();
        if (jxComposite.isDisposed()) {
            return;
        }
        // Focus-in events on other widgets while our own setFocus runs are side effects of it.
        // They mark the next composite focus-in as ignored and are otherwise not acted on.
        if (widgetBeingManuallyFocused.get() && event.widget != jxComposite) {
            canRestoreSwtFocus.set(true);
            ignoreNextFocusIn.set(true);

            // For a widget of an anonymous class inside ContributedPartRenderer, another setFocus
            // is posted so that the composite ends up holding focus.
            if (isEclipsePart(event.widget)) {

                SafeExecutor.asyncExec(jxComposite, jxComposite::setFocus);
            }
            return;
        }
        if (event.widget == jxComposite) {
            if (!ignoreNextFocusIn.get()) {
                ifNoConcurrentFocus(() -> {
                    // Marks the browser's resulting FocusGained as an echo, so on(FocusGained)
                    // does not call setFocus again.
                    ignoreNextFocusGained.set(true);
                    jxComposite.focusBrowserWidget();
                });
            }
            // Cleared whether it was set or not, so at most one composite focus-in is skipped per
            // browser FocusGained.
            ignoreNextFocusIn.set(false);
        } else if (canRestoreSwtFocus.get() &&
                   fromSameShell(event.widget, jxComposite) &&
                   isNotJxBrowser(event)) {
            // Focus moved straight from the composite to another non-browser widget of the same
            // shell, so the shell's native window is focused through GTK.
            focusSwtWindow();
        }
        canRestoreSwtFocus.set(jxComposite == event.widget);
    }

    private void ifNoConcurrentFocus(Runnable runnable) {
        // A new thread is started for each call and sleeps off the UI thread. It then posts the
        // check back to the UI thread.
        new Thread(() -> {
            Uninterruptibles.sleepUninterruptibly(CONCURRENT_FOCUS_TIMEOUT);
            SafeExecutor.asyncExec(windowedWidget(), () -> {
                // Both conditions must still hold after the delay: the composite is the SWT focus
                // control, and the browser's last event was FocusLost (or none has come yet, since
                // the flag starts false).
                boolean noConcurrentSwtFocus = isFocusHolder();
                if (noConcurrentSwtFocus) {
                    boolean noConcurrentChromiumFocus = LastFocusEvent.isFocusLost();
                    if (noConcurrentChromiumFocus) {
                        runnable.run();
                    }
                }
            });
        }).start();
    }

    private boolean isFocusHolder() {
        WindowedWidget jxComposite = windowedWidget();
        return jxComposite.getDisplay().getFocusControl() == jxComposite;
    }

    private boolean isNotJxBrowser(Event event) {
        return !(event.widget instanceof WindowedWidget);
    }

    private boolean fromSameShell(Widget widget, WindowedWidget jxComposite) {
        // Only a Control has a shell, so any other widget type raises IllegalStateException.
        if (widget instanceof Control) {
            return jxComposite.getShell() == ((Control) widget).getShell();
        } else {
            throw new IllegalStateException("Unexpected type of SWT widget.");
        }
    }

    private void focusSwtWindow() {
        Shell shell = windowedWidget().getShell();
        GtkLibrary.instance().focusWindow(shell);
    }

    private static boolean isEclipsePart(Widget widget) {
        Class<? extends Widget> widgetClass = widget.getClass();
        // getEnclosingClass is non-null for an anonymous class, so the && check guards the call.
        return widgetClass.isAnonymousClass() &&
               widgetClass.getEnclosingClass()
                          .getSimpleName()
                          .equals(ECLIPSE_PART_RENDERER);
    }

    /**
     * Enum singleton, so its state is shared by every adapter instance, not kept per widget.
     */
    private enum LastFocusEvent {
        INSTANCE;

        private final AtomicBoolean focusGained = new AtomicBoolean();

        static void focusGained() {
            INSTANCE.focusGained.set(true);
        }

        static void focusLost() {
            INSTANCE.focusGained.set(false);
        }

        static boolean isFocusLost() {
            return !INSTANCE.focusGained.get();
        }
    }
}
