/*
 * Checks the off-screen path end to end: a frame given to the browser widget's paint call must
 * reach the screen inside the view's canvas, and the last bounds the widget received must match
 * the canvas size and display position. The test thread runs the SWT loop through Ui while it
 * waits, since painting and bounds updates arrive through that loop.
 */
package com.teamdev.jxbrowser.view.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class BrowserViewTest {

    @Test
    void showsThePixelsTheBrowserPaints() {
        Engine engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
        BrowserImpl browser = (BrowserImpl) engine.newBrowser();
        BrowserWidget widget = browser.widget();
        Shell shell = new Shell(Ui.display());
        shell.setLayout(new FillLayout());
        BrowserView view = BrowserView.newInstance(shell, browser);
        shell.setBounds(40, 40, 240, 160);
        shell.open();
        // Once the shown widget has its bounds, the white page is painted before any other frame.
        Ui.waitUntil(() -> !widget.received("bounds").isEmpty());

        Control canvas = view.getChildren()[0];
        Point size = canvas.getSize();
        // Four bytes a pixel over the whole canvas; a 200x100 canvas, for example, takes 80,000
        // bytes.
        byte[] frame = new byte[size.x * size.y * 4];
        // Each pixel's bytes go blue, green, red, alpha: 0xC0 comes back as the blue of the
        // expected RGB, 0x20 as its red, and 0xFF keeps it opaque.
        for (int i = 0; i < frame.length; i += 4) {
            frame[i] = (byte) 0xC0;
            frame[i + 1] = (byte) 0x80;
            frame[i + 2] = (byte) 0x20;
            frame[i + 3] = (byte) 0xFF;
        }
        Ui.await(widget.paint(Size.of(size.x, size.y), Rect.of(0, 0, size.x, size.y), frame));

        RGB expected = new RGB(0x20, 0x80, 0xC0);
        // The centre is polled because the frame reaches the screen asynchronously; the
        // bottom-right corner is then read once, showing the frame covered the whole canvas.
        Ui.waitUntil(() -> expected.equals(Ui.screenColor(canvas, size.x / 2, size.y / 2)));
        assertEquals(expected, Ui.screenColor(canvas, size.x - 1, size.y - 1));

        // Takes the arguments of the latest bounds message: the first rect is relative to the
        // widget, the second has the same size at the canvas's display location.
        List<Object> bounds = widget.received("bounds").get(widget.received("bounds").size() - 1).args();
        Point location = canvas.toDisplay(0, 0);
        assertEquals(Rect.of(0, 0, size.x, size.y), bounds.get(0));
        assertEquals(Rect.of(location.x, location.y, size.x, size.y), bounds.get(1));

        shell.dispose();
        engine.close();
    }
}
