/*
 * Maps an SWT Control to its native window handle through one WindowIdAlgorithm, chosen for the
 * current OS. The choice is made once, when the Singleton enum holder is initialized on the first
 * handle call, and the JVM makes that initialization lazy and thread-safe.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.widgets.Control;

/**
 * Obtains platform specific desktop window handles.
 */
public final class NativeWindow {

    private final WindowIdAlgorithm algorithm;

    /**
     * @param window the window to obtain a pointer to
     * @return the pointer to the provided window
     */
    public static long handle(Control window) {
        Preconditions.checkNotNull(window);
        return Singleton.instance().findWindowId(window);
    }

    private NativeWindow(WindowIdAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    private long findWindowId(Control window) {
        return algorithm.findWindowId(window);
    }

    /**
     * The OS checks run in a fixed order. On an unsupported OS the exception is thrown while the
     * enum initializes, so the first handle call fails with an initializer error.
     */
    private static WindowIdAlgorithm algorithm() {
        if (Environment.isMac()) {
            return new NsViewId();
        }
        if (Environment.isWindows()) {
            return new Hwnd();
        }
        if (Environment.isLinux()) {
            return new XWindowId();
        }
        throw new IllegalStateException("Unsupported operating system.");
    }

    private enum Singleton {
        INSTANCE;

        private final NativeWindow value = new NativeWindow(algorithm());

        private static NativeWindow instance() {
            return INSTANCE.value;
        }
    }
}
