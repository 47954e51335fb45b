/*
 * Reports which display a shell's native window is on. Attach registers a move and resize listener
 * on the shell and reports the display at once. Each later event asks the toolkit library for the
 * window's display id, pairs it with that display's scale factor and passes the new Display to
 * changeDisplay. A second attach to the same handle is ignored, and one to another handle fails
 * until detach runs; on Linux both calls return at once.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ScaleFactor;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.ui.HeadlessToolkits;
import com.teamdev.jxbrowser.os.Environment;

import java.util.function.Consumer;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * Watches for a {@link Display} a Browser Window belongs to. As soon as an SWT Shell
 * is moved to one of the displays, a corresponding JxBrowser {@link Display} object
 * with the valid {@link Display#id() id} is created and then passed to the observer.
 */
class DisplayWatcher extends com.teamdev.jxbrowser.internal.DisplayWatcher<NativeAwareControl> {

    private final ShellListener shellListener = new ShellListener();
    private Shell shell;
    private long windowHandle;
    private boolean attached = false;

    private DisplayWatcher(Consumer<Display> observer) {
        super(observer);
    }

    static DisplayWatcher newInstance(Consumer<Display> observer) {
        Preconditions.checkNotNull(observer);
        // Headless toolkits get the no-op subclass, whose attach and detach do nothing, so the
        // observer is never called.
        if (HeadlessToolkits.isHeadlessToolkit()) {
            return new NopDisplayWatcher();
        }
        return new DisplayWatcher(observer);
    }

    private void notifyControlStateChanged() {
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.instance();
        // Each notification looks the display up again for the stored handle, so moving to another
        // monitor yields a Display with that monitor's id and scale factor.
        String displayId = toolkitLibrary.getDisplayIdForWindow(windowHandle);
        double scaleFactor = ScaleFactor.forDisplay(displayId);
        changeDisplay(Display.newInstance(displayId, scaleFactor));
    }

    /**
     * Attaches to the given {@link NativeAwareControl}.
     */
    @Override
    public void attach(NativeAwareControl control) {
        Preconditions.checkNotNull(control);
        if (Environment.isLinux()) {
            // Displays are not watched on Linux.
            return;
        }
        shell = control.getShell();
        if (shell == null) {
            return;
        }
        long windowHandle = control.nativeHandle();
        // Attaching again to the same handle does nothing, while a different handle throws
        // IllegalStateException unless detach() ran first.
        if (attached) {
            if (windowHandle != this.windowHandle) {
                throw cannotAttach(windowHandle);
            }
            return;
        }
        shell.addControlListener(shellListener);
        this.windowHandle = windowHandle;
        // Reports the current display right away, before any move or resize, so the observer
        // learns the starting display.
        notifyControlStateChanged();
        attached = true;
    }

    /**
     * Detaches from the attached {@link NativeAwareControl}.
     */
    public void detach() {
        if (Environment.isLinux()) {
            // Displays are not watched on Linux.
            return;
        }
        if (!attached) {
            return;
        }
        // SWT throws when a listener is removed from a disposed widget, so a shell that is already
        // gone only has its attached flag reset.
        if (shell != null && !shell.isDisposed()) {
            shell.removeControlListener(shellListener);
        }
        attached = false;
    }

    private IllegalStateException cannotAttach(long windowHandle) {
        return new IllegalStateException(
                String.format("Failed to attach to the handle `%d` due to being " +
                               "attached to the other handle: `%d`. Make sure " +
                               "to call detach() first.", windowHandle, this.windowHandle));
    }

    private final class ShellListener extends ControlAdapter {

        @Override
        public void controlMoved(ControlEvent e) {
            notifyControlStateChanged();
        }

        @Override
        public void controlResized(ControlEvent e) {
            notifyControlStateChanged();
        }
    }

    private static final class NopDisplayWatcher extends DisplayWatcher {

        private NopDisplayWatcher() {
            super(display -> {});
        }

        @Override
        public void attach(NativeAwareControl control) {}

        @Override
        public void detach() {}
    }
}
