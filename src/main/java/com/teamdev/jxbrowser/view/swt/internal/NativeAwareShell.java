package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import org.eclipse.swt.widgets.Shell;

/**
 * An SWT {@link Shell} which is aware of its native handle.
 */
final class NativeAwareShell implements NativeAwareControl {

    /**
     * Wraps a plain Shell so it can be passed where a NativeAwareControl is expected.
     */
    private final Shell shell;

    NativeAwareShell(Shell shell) {
        this.shell = shell;
    }

    @Override
    public long nativeHandle() {
        return NativeWindow.handle(shell);
    }

    @Override
    public Shell getShell() {
        // A Shell's getShell returns the shell itself.
        return shell.getShell();
    }
}
