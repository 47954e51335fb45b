/*
 * Stand-in for the browser core (not the real implementation): the hook of native input
 * events on a window. The stand-in hooks nothing: a caller playing the engine hands native events
 * to the interceptor.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;

/**
 * Forwards the native input of a window to an interceptor.
 */
public final class NativeEventListener {

    private final EventInterceptor interceptor;
    private volatile boolean active;

    private NativeEventListener(EventInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Creates the listener of the widget's native input.
     */
    public static NativeEventListener create(BrowserWidget widget, EventInterceptor interceptor,
                                             boolean platformDpiAware) {
        NativeEventListener listener = new NativeEventListener(interceptor);
        widget.nativeEventListener(listener);
        return listener;
    }

    /**
     * Starts listening to the window.
     */
    public void start(long windowHandle, boolean focused) {
        active = true;
    }

    /**
     * Tells the listener that the mouse is over the window.
     */
    public void mouseEntered() {
    }

    /**
     * Whether the listener has been started and not stopped.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Stops listening.
     */
    public void stop() {
        active = false;
    }

    /**
     * Tells the listener the bounds of the view in its parent.
     */
    public void updateBounds(Rect boundsInParent) {
    }

    /**
     * Engine side: the interceptor that native events go to.
     */
    public EventInterceptor interceptor() {
        return interceptor;
    }

    /**
     * Receives the native input events.
     */
    public interface EventInterceptor {

        /**
         * A native key event.
         */
        void intercept(NativeKeyEvent keyEvent);

        /**
         * A native touch event of Windows.
         */
        void intercept(NativeWindowsTouchEvent touchEvent);

        /**
         * A native mouse event of the given type.
         */
        void intercept(NativeMouseEvent mouseEvent, MouseEventType eventType);

        /**
         * The type of a native mouse event.
         */
        enum MouseEventType {
            PRESS, RELEASE, MOVE, ENTER, EXIT, WHEEL
        }
    }
}
