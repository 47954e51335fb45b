package com.teamdev.jxbrowser.view.swt.internal.platform;

import org.eclipse.swt.widgets.Control;

/**
 * Obtains a platform specific pointer to an SWT Control.
 * For example an {@code NSView} pointer on Mac, a {@code HWND} pointer on Windows or a
 * {@code XWindow} pointer on Linux.
 */

interface WindowIdAlgorithm {

    /**
     * Implementations throw IllegalStateException when called on the wrong operating system.
     */
    long findWindowId(Control control);
}
