/*
 * Checks that switching drag and drop through the view keeps four places in step: the browser's
 * own setting, the view's answer, the SWT drop target on the render canvas and the start-drag
 * callback on the browser widget. The view is shown in off-screen mode on the test thread's
 * display, and each place is read right after every switch.
 */
package com.teamdev.jxbrowser.view.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class BrowserViewDragAndDropTest {

    @Test
    void switchesDragAndDropInTheBrowserAndTheRenderWidget() {
        Engine engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
        BrowserImpl browser = (BrowserImpl) engine.newBrowser();
        Shell shell = new Shell(Ui.display());
        shell.setLayout(new FillLayout());
        BrowserView view = BrowserView.newInstance(shell, browser);
        shell.setBounds(40, 40, 240, 160);
        shell.open();
        // The view's first child is the render canvas, on which SWT keeps a control's drop target
        // under DROP_TARGET_KEY.
        Control canvas = view.getChildren()[0];
        // Enabled by default, so the shown view accepts drops and page drags at once.
        Ui.waitUntil(() -> !browser.widget().received("show").isEmpty());
        assertSwitchedOn(true, view, browser, canvas);

        view.dragAndDrop().disable();
        assertSwitchedOn(false, view, browser, canvas);

        view.dragAndDrop().enable();
        assertSwitchedOn(true, view, browser, canvas);
        // The view asks the browser rather than keeping its own state.
        browser.dragAndDrop().disable();
        assertFalse(view.dragAndDrop().isEnabled());

        shell.dispose();
        engine.close();
    }

    private static void assertSwitchedOn(boolean on, BrowserView view, BrowserImpl browser,
                                         Control canvas) {
        // The browser setting is read synchronously, so each assertion sees the state the
        // preceding switch left.
        assertEquals(on, browser.dragAndDrop().isEnabledSync());
        assertEquals(on, view.dragAndDrop().isEnabled());
        // A drop target exists only while drag and drop is on; disable disposes it, which clears
        // the key.
        assertEquals(on, canvas.getData(DND.DROP_TARGET_KEY) != null);
        // The page can hand over drags only while the start-drag callback is set on the browser
        // widget.
        assertEquals(on, browser.widget().callback(StartDragCallback.class).isPresent());
    }
}
