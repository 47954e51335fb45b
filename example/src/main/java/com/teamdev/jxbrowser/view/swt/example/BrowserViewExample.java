package com.teamdev.jxbrowser.view.swt.example;

import static com.teamdev.jxbrowser.engine.RenderingMode.HARDWARE_ACCELERATED;
import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Embeds a browser into a window, as the {@link BrowserView} javadoc shows.
 *
 * <p>Runs in the off-screen mode, or in the hardware-accelerated mode when the first argument is
 * {@code HARDWARE_ACCELERATED}.
 */
public final class BrowserViewExample {

    private BrowserViewExample() {
    }

    public static void main(String[] args) {
        // Any other first argument, or none, falls back to the off-screen mode; the match is
        // case-sensitive against the enum name.
        RenderingMode mode = args.length > 0 && args[0].equals(HARDWARE_ACCELERATED.name())
                             ? HARDWARE_ACCELERATED : OFF_SCREEN;
        Engine engine = Engine.newInstance(mode);
        Browser browser = engine.newBrowser();

        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("BrowserView example");
        shell.setLayout(new FillLayout());

        BrowserView.newInstance(shell, browser);

        shell.setSize(800, 600);
        shell.open();
        // Standard SWT event loop: it runs until the window is closed and sleeps whenever no event
        // is pending.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
        // The engine is closed only after the loop ends, so the browser lives as long as the
        // window.
        engine.close();
    }
}
