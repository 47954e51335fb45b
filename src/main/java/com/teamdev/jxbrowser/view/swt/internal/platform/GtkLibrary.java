package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.reflect.Methods;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Handles integration with the Gtk libraries used by SWT.
 */
public abstract class GtkLibrary {

    /**
     * Volatile so the double-checked lazy init in instance() publishes a fully constructed library
     * to other threads.
     */
    private static volatile GtkLibrary library;
    private final ToolkitLibrary toolkitLibrary = ToolkitLibrary.instance();

    public static GtkLibrary instance() {
        // Checked on every call, before the cached instance is returned, so a non-Linux caller
        // always fails fast.
        Preconditions.checkState(Environment.isLinux(), "GtkLibrary should be used only in Linux.");
        if (library == null) {
            synchronized (GtkLibrary.class) {
                if (library == null) {
                    // Detection runs only once, under the class lock; a failed detection leaves
                    // library null, so the next call retries and throws again.
                    GtkVersion version = GtkVersion.detect();
                    if (version == GtkVersion.GTK_3) {
                        library = new GtkLibraryV3();
                    } else {
                        throw unsupportedGtkVersion(version);
                    }
                }
            }
        }
        return library;
    }

    GtkLibrary() {
    }

    /**
     * Obtains an X Window handle using the
     * {@code gdk_x11_window_get_xid} function.
     *
     * @param shell the Shell for which an X Window handle is requested
     * @return the X Window handle
     */
    public abstract long xWindow(Shell shell);

    /**
     * Obtains a pointer to {@code _XDisplay} using the
     * {@code gdk_x11_display_get_xdisplay} function.
     *
     * @param shell the shell providing reference to the {@code _XDisplay}
     * @return pointer to the {@code XDisplay} handle
     */
    public abstract long xDisplay(Shell shell);

    /**
     * Obtains a handle of a GtkSocket for the given Composite
     * @param component component to find a GtkSocket for
     * @return a handle of a GtkSocket
     */
    public abstract long socketHandle(Composite component);
    /**
     * Focuses the X Window of the given shell.
     *
     * @param shell the shell whose window gets focused
     */
    public void focusWindow(Shell shell) {
        // Both handles come from the same shell, so the window and display passed on belong
        // together.
        toolkitLibrary.focusWindow(xWindow(shell), xDisplay(shell));
    }

    /**
     * Embeds the given Chromium X Window into the {@code GtkSocket} represented by
     * the given Composite.
     *
     * @param embeddedComposite a Composite supporting embedding
     * @param chromiumXWindow handle of the xWindow to embed
     */
    public void embedToSocket(Composite embeddedComposite, long chromiumXWindow) {
        // Fails with IllegalArgumentException before any native call if the composite has no
        // GtkSocket.
        long socketHandle = socketHandle(embeddedComposite);
        toolkitLibrary.embedToSocket(socketHandle, chromiumXWindow);
    }

    /**
     * @param clazz The class to find a method within.
     * @param methodName The name of the method to search for.
     * @return The discovered gtk library method.
     */
    final Method methodIn(Class<?> clazz, String methodName) {
        // A missing method becomes an IllegalStateException here, so callers never get a null
        // Method.
        return Methods.findPublicMethodByName(clazz, methodName)
                .orElseThrow(IllegalStateException::new);
    }

    /**
     * @param method The method used to obtain a pointer.
     * @param argument The method argument.
     * @return The obtained long value.
     */
    long get(Method method, long argument) {
        // Unboxing assumes the reflected native function returns a long; a null result would throw
        // NullPointerException.
        return (Long) Methods.invokeStatic(method, argument);
    }

    /**
     * Includes the SWT version so the message shows which SWT build brought the unexpected GTK.
     */
    private static RuntimeException unsupportedGtkVersion(GtkVersion version) {
        String unsupportedVersion = String.format("Unsupported version of GTK: %s (SWT version: %s).",
                                                  version, SWT.getVersion());
        return new IllegalStateException(unsupportedVersion);
    }
}
