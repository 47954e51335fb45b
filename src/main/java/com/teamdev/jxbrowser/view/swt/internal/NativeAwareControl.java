package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * An SWT {@link Control} which is aware of its native handle.
 */
interface NativeAwareControl {

    /**
     * Returns the native handle of this control.
     */
    default long nativeHandle() {
        // The cast requires the implementor to be a Control. Other implementors, such as
        // NativeAwareShell, must override this.
        return NativeWindow.handle((Control) this);
    }

    /**
     * Return the shell that this control or shell is mounted on.
     *
     * @return the shell of this control or shell
     */
    Shell getShell();

}
