package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Widget;

/**
 * A helper class for safe execution of code in an {@link Widget}'s UI thread.
 *
 * <p>Wraps the execution with the check of the UI thread availability.
 *
 * <p>If the UI thread is available, it executes the provided code asynchronously in the UI thread.
 *
 * <p>If the UI thread is not available it executes the provided fallback code.
 */
public final class SafeExecutor {

    /**
     * Executes the provided code in the {@code widget}'s UI thread.
     *
     * <p>Wraps the execution with the check of the UI thread availability.
     *
     * <p>If the UI thread is available, it executes the provided code asynchronously in the UI thread.
     *
     * <p>If the UI thread is not available nothing will be executed.
     *
     * <p>Use this {@code asyncExec} version when there is no need in the fallback code.
     *
     * @param widget the widget, the UI thread of which is used for the execution
     * @param doRun  the code to execute
     * @throws NullPointerException if any of parameters is {@code null}
     */
    public static void asyncExec(Widget widget, Runnable doRun) {
        // The fallback is a no-op, so nothing runs when the UI thread is unavailable.
        asyncExec(widget, doRun, () -> {
        });
    }

    /**
     * Executes the provided code in the {@code widget}'s UI thread.
     *
     * <p>Wraps the execution with the check of the UI thread availability.
     *
     * <p>If the UI thread is available, it executes the provided code asynchronously in the UI thread.
     *
     * <p>If the UI thread is not available it executes the fallback code.
     *
     * @param widget the widget, the UI thread of which is used for the execution
     * @param doRun  the code to execute
     * @param doFail the fallback code to be executed if the UI thread is not available
     * @throws NullPointerException if any of parameters is {@code null}
     */
    public static void asyncExec(Widget widget, Runnable doRun, Runnable doFail) {
        Preconditions.checkNotNull(widget);
        Preconditions.checkNotNull(doRun);
        Preconditions.checkNotNull(doFail);
        try {
            // In SWT, getDisplay throws SWTException for a disposed widget, and asyncExec throws
            // it for a disposed display.
            widget.getDisplay().asyncExec(() -> {
                // The widget may be disposed between scheduling and running, so it is checked
                // again on the UI thread.
                if (widget.isDisposed()) {
                    doFail.run();
                } else {
                    doRun.run();
                }
            });
        } catch (SWTException ignore) {
            // The fallback runs synchronously on the calling thread, not on the UI thread.
            doFail.run();
        }
    }

    private SafeExecutor() {
    }
}
