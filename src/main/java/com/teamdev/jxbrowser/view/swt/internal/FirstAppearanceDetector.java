/*
 * Shows the composite's render widget the first time the composite is painted, or the first time
 * its shell is activated while the composite is visible, then stops listening so this happens
 * once. Only the shell present when startEventProcessing runs is watched.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

final class FirstAppearanceDetector extends ShellAdapter implements PaintListener {

    private final BrowserComposite browserComposite;
    private Shell shell;

    FirstAppearanceDetector(BrowserComposite browserComposite) {
        this.browserComposite = browserComposite;
    }

    void startEventProcessing() {
        browserComposite.addPaintListener(this);
        shell = browserComposite.getShell();
        if (shell != null) {
            shell.addShellListener(this);
        }
    }

    void stopEventProcessing() {
        browserComposite.removePaintListener(this);
        // The shell listened to, which is not the current one once the composite has moved.
        if (shell != null && !shell.isDisposed()) {
            shell.removeShellListener(this);
        }
    }

    @Override
    public void paintControl(PaintEvent e) {
        stopEventProcessing();
        // asyncExec defers the show until this paint event has been handled, instead of running it
        // inside the event.
        SafeExecutor.asyncExec(browserComposite, browserComposite::showRenderWidget);
    }

    @Override
    public void shellActivated(ShellEvent e) {
        // Activation counts only if the composite is alive, visible and still in the shell being
        // listened to. A disposed composite just drops the shell listener.
        if (!browserComposite.isDisposed()
                && browserComposite.isVisible()
                && shell == browserComposite.getShell()) {
            stopEventProcessing();
            browserComposite.showRenderWidget();
        } else if (browserComposite.isDisposed() && !shell.isDisposed()) {
            shell.removeShellListener(this);
        }
    }
}
