package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import javax.annotation.Nullable;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.Shell;

/**
 * Adds listeners to the {@code Shell} which contains {@link BrowserComposite}.
 *
 * <p>There are following listeners added to the {@code Shell}:
 * <ul>
 *     <li>{@code ShellMovedListener} - used to notify {@code BrowserComposite}
 *     about {@code Shell}s move events</li>
 *     <li>{@code WindowIconifiedListener} - used to notify {@code BrowserComposite}
 *     about {@code Shell}s minimize and restore events</li>
 * </ul>
 */
final class ShellListeners {

    private final BrowserComposite browserComposite;
    private final ControlListener shellMovedListener;
    private final ShellListener windowIconifiedListener;

    /**
     * Null while detached. At most one shell is observed at a time.
     */
    @Nullable private Shell observedShell;

    ShellListeners(BrowserComposite browserComposite) {
        this.browserComposite = Preconditions.checkNotNull(browserComposite);
        this.shellMovedListener = new ShellMovedListener();
        this.windowIconifiedListener = new WindowIconifiedListener();
    }

    /**
     * Attaches the listeners to the provided {@code shell}.
     *
     * @param shell the shell to attach the listeners to
     */
    void attach(Shell shell) {
        // Attaching while a shell is already observed, even a different one, is ignored. Call
        // detach first.
        if (observedShell == null) {
            observedShell = shell;
            shell.addControlListener(shellMovedListener);
            shell.addShellListener(windowIconifiedListener);
        }
    }

    /**
     * Detaches the listeners from the {@code Shell}.
     */
    void detach() {
        if (observedShell != null) {
            // Removing listeners from a disposed shell would throw, but the reference is cleared
            // in either case.
            if (!observedShell.isDisposed()) {
                observedShell.removeControlListener(shellMovedListener);
                observedShell.removeShellListener(windowIconifiedListener);
            }
            observedShell = null;
        }
    }

    /**
     * Used to notify {@code BrowserComposite} about {@code Shell}s move event.
     */
    private final class ShellMovedListener extends ControlAdapter {

        @Override
        public void controlMoved(ControlEvent event) {
            // Moving the shell changes the composite's screen position even though its bounds
            // relative to the shell stay the same.
            browserComposite.notifyBoundsUpdated();
        }
    }

    /**
     * Used to notify {@code BrowserComposite} about {@code Shell}s minimize and restore events.
     */
    private final class WindowIconifiedListener extends ShellAdapter {

        @Override
        public void shellIconified(ShellEvent event) {
            // Shell minimize and restore are mirrored on the browser widget.
            browserWidget().minimize();
        }

        @Override
        public void shellDeiconified(ShellEvent event) {
            browserWidget().restore();
        }

        private BrowserWidget browserWidget() {
            return browserComposite.browserWidget();
        }
    }
}
