/*
 * Turns an SWT Shell into X11 window and display handles, and an embedded Composite into its
 * GtkSocket handle, all by reflection on SWT's internal GTK and GDK bindings. Each Shell lookup
 * starts from the shell's native widget handle, climbs to the toplevel widget with
 * gtk_widget_get_toplevel, and takes its GdkWindow with gtk_widget_get_window. That GdkWindow then
 * gives the X window id, or the GdkDisplay and from it the Xlib display pointer. Methods and
 * classes are looked up again on every call; nothing is cached.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.internal.reflect.Classes;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.internal.reflect.ReflectionException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Provides handles for window using Gtk 3.
 */

final class GtkLibraryV3 extends GtkLibrary {

    @Override
    public long xWindow(Shell shell) {
        Method x11WindowGetter = drawingMethod("gdk_x11_window_get_xid");
        return get(x11WindowGetter, gdkWindow(shell));
    }

    @Override
    public long xDisplay(Shell shell) {
        Method gdkDisplayGetter = drawingMethod("gdk_window_get_display");
        Method xDisplayGetter = drawingMethod("gdk_x11_display_get_xdisplay");
        // The display is taken from the shell's GdkWindow, so it is the display that window lives
        // on; the next call turns that GdkDisplay pointer into the Xlib display pointer.
        long display = get(gdkDisplayGetter, gdkWindow(shell));
        return get(xDisplayGetter, display);
    }

    @Override
    public long socketHandle(Composite composite) {
        // A composite created without SWT.EMBEDDED has no socketHandle to read.
        if ((composite.getStyle() & SWT.EMBEDDED) == 0) {
            throw new IllegalArgumentException("Only Composite with SWT.EMBEDDED has GtkSocket");
        }
        // The socketHandle field is private to Composite, so it is read reflectively and unboxed
        // as a long pointer.
        Field field = Fields.declaredField(Composite.class, "socketHandle");
        return (Long) Fields.value(composite, field);
    }

    private long gdkWindow(Shell shell) {
        Method gtkTopLevelGetter = toolkitMethod("gtk_widget_get_toplevel");
        Method gtkWindowGetter = toolkitMethod("gtk_widget_get_window");
        // This call resolves to the Shell overload below, which passes the shell's native widget
        // handle as the argument.
        long topLevelWidget = get(gtkTopLevelGetter, shell);
        return get(gtkWindowGetter, topLevelWidget);
    }

    private long widget(Shell shell) {
        // The handle field declared on Widget holds the native GtkWidget pointer of the shell.
        Field handleField = Fields.declaredField(Widget.class, "handle");
        return (Long) Fields.value(shell, handleField);
    }

    private Method drawingMethod(String methodName) {
        Class<?> gdk = gdk();
        return methodIn(gdk, methodName);
    }

    private Method toolkitMethod(String methodName) {
        Class<?> gtk = gtk();
        return methodIn(gtk, methodName);
    }

    /**
     * Adds a Shell-taking overload beside the inherited long-taking get, so callers can pass a
     * Shell and the widget pointer is read for them.
     */
    private long get(Method method, Shell shell) {
        return get(method, widget(shell));
    }

    private Class<?> gtk() {
        try {
            // The GTK3-specific binding class is tried first; if it cannot be loaded, the general
            // gtk.GTK class is used instead.
            return Classes.forName("org.eclipse.swt.internal.gtk3.GTK3");
        } catch (ReflectionException e) {
            return Classes.forName("org.eclipse.swt.internal.gtk.GTK");
        }
    }

    private Class<?> gdk() {
        return Classes.forName("org.eclipse.swt.internal.gtk.GDK");
    }

}
