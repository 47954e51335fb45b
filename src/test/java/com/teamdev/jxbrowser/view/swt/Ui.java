package com.teamdev.jxbrowser.view.swt;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the SWT event loop of the test thread while a test waits.
 */
public final class Ui {

    private static final long TIMEOUT_MILLIS = 20_000;

    private Ui() {
    }

    /**
     * The display of the test thread.
     */
    public static Display display() {
        Display display = Display.getCurrent();
        // A Display made here becomes the current one for this thread, so later calls reuse it.
        return display != null ? display : new Display();
    }

    /**
     * Dispatches SWT events until the condition holds; fails after a timeout.
     */
    public static void waitUntil(BooleanSupplier condition) {
        Display display = display();
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so a condition that already holds
            // returns without dispatching.
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for a condition.");
            }
            if (!display.readAndDispatch()) {
                // The thread sleeps only when no event was pending, so queued events are
                // dispatched back to back.
                sleep(5);
            }
        }
    }

    /**
     * Dispatches SWT events for the given time.
     */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A pump longer than TIMEOUT_MILLIS fails instead of returning.
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Dispatches SWT events until the future is done, and returns its result.
     */
    public static <T> T await(Future<T> future) {
        waitUntil(future::isDone);
        try {
            // isDone holds here, so get does not block. A failed or cancelled future becomes an
            // AssertionError.
            return future.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The colour on the screen at the given point of the control.
     */
    public static RGB screenColor(Control control, int x, int y) {
        Display display = control.getDisplay();
        Point onScreen = control.toDisplay(x, y);
        // Reads one pixel of the screen, so the control must be visible and uncovered.
        Image image = new Image(display, 1, 1);
        GC gc = new GC(display);
        try {
            gc.copyArea(image, onScreen.x, onScreen.y);
            ImageData data = image.getImageData();
            // The palette maps the pixel to RGB for both direct and indexed image data.
            return data.palette.getRGB(data.getPixel(0, 0));
        } finally {
            gc.dispose();
            image.dispose();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared.
            Thread.currentThread().interrupt();
        }
    }
}
