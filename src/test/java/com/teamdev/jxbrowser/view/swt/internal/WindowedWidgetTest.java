/*
 * Tests a hardware-accelerated BrowserView on Linux by opening a shell that holds a button, the
 * view and a second button, then checking the calls recorded by the browser's widget and by the
 * toolkit library. Each test starts from openView, which waits until the widget has received
 * bounds and the shell is active, then takes the view's first child as the WindowedWidget under
 * test. The helpers read those recordings: lastCalls gives the names of the newest widget calls,
 * and embeddedInto and focusedWindows filter toolkit calls by window. closeView fires FocusLost
 * before it disposes the shell and closes the engine.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import static com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest.Cause.FOCUS_CASE_UNSPECIFIED;
import static com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest.Cause.TRAVERSAL_FORWARD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.Recorder.Call;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.Ui;
import com.teamdev.jxbrowser.view.swt.internal.platform.GtkLibrary;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The hardware-accelerated mode on Linux: a BrowserView in an open shell, between two buttons.
 */
class WindowedWidgetTest {

    /**
     * Every test drives this display: it waits on it, pumps it and posts events through it.
     */
    private final org.eclipse.swt.widgets.Display display = Ui.display();
    private Engine engine;
    private BrowserImpl browser;
    private BrowserWidget widget;
    private Shell shell;
    private Button before;
    private BrowserView view;
    private Button after;
    private WindowedWidget composite;

    @BeforeEach
    void openView() {
        engine = Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED);
        browser = (BrowserImpl) engine.newBrowser();
        widget = browser.widget();
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        before = new Button(shell, SWT.PUSH);
        view = BrowserView.newInstance(shell, browser);
        after = new Button(shell, SWT.PUSH);
        shell.setBounds(40, 40, 360, 160);
        shell.open();
        // Both conditions are needed: the first test reads the first three recorded calls, and the
        // focus tests need this shell to be the active one.
        Ui.waitUntil(() -> !widget.received("bounds").isEmpty()
                           && display.getActiveShell() == shell);
        // The cast fails with ClassCastException if the view's first child is of any other type.
        composite = (WindowedWidget) view.getChildren()[0];
    }

    @AfterEach
    void closeView() {
        // The last focus event of the browser is shared by all views: leave it lost.
        fire(new FocusLost());
        shell.dispose();
        engine.close();
    }

    @Test
    void embedsTheBrowserWindowAndShowsIt() throws Exception {
        // Composite keeps the socket handle in a non-public field, so reflection is the only way
        // to read it.
        Field socket = Composite.class.getDeclaredField("socketHandle");
        socket.setAccessible(true);
        long socketHandle = (Long) socket.get(composite);
        long window = widget.chromiumWindowHandle().orElseThrow().getValue();
        assertNotEquals(0, socketHandle);
        // Exactly one embedToSocket call names this window, and its arguments are the socket first
        // and the window second.
        assertEquals(List.of(List.of(socketHandle, window)), embeddedInto(window));

        Point size = composite.getSize();
        Point location = composite.toDisplay(0, 0);
        // The order is fixed: a parent change with the embedded handle and size, then show, then
        // bounds as a local rect at the origin and a screen rect at the composite's display
        // location.
        assertEquals(List.of(
                new Call("notifyParentWindowChanged",
                         List.of(composite.embeddedHandle, Size.of(size.x, size.y))),
                new Call("show", List.of()),
                new Call("bounds", List.of(Rect.of(0, 0, size.x, size.y),
                                           Rect.of(location.x, location.y, size.x, size.y)))),
                     widget.received().subList(0, 3));
    }

    @Test
    void sendsNewBoundsOnResizeAndMove() {
        // At 96 DPI the scale is 1.0, so a composite 300 wide is expected to be sent as 300.
        double dpiScale = 96.0 / display.getDPI().x;
        shell.setSize(420, 180);
        assertBoundsSent(dpiScale);
        shell.setLocation(70, 60);
        assertBoundsSent(dpiScale);

        // The old value is restored in the finally block so that later tests never see the forced
        // 200.
        String autoScale = System.getProperty("swt.autoScale");
        System.setProperty("swt.autoScale", "200");
        try {
            shell.setSize(480, 200);
            // The expected scale is 2.0 divided by the primary display's scale factor. With a
            // factor of 1.0 the scale is 2.0, so a composite 300 wide is expected as 600.
            assertBoundsSent(2.0 / Display.primaryDisplay().scaleFactor());
        } finally {
            if (autoScale == null) {
                System.clearProperty("swt.autoScale");
            } else {
                System.setProperty("swt.autoScale", autoScale);
            }
        }
    }

    @Test
    void sendsNothingWhileHiddenAndEmbedsAgainWhenShown() {
        long window = widget.chromiumWindowHandle().orElseThrow().getValue();
        // The number of bounds calls made before hiding, used to prove that a resize while hidden
        // adds none.
        int bounds = widget.received("bounds").size();
        view.setVisible(false);
        assertEquals(List.of("hide"), lastCalls(1));
        Point size = composite.getSize();
        shell.setSize(480, 200);
        // Waiting for the new size to reach the composite means the unchanged count below proves
        // something.
        Ui.waitUntil(() -> !size.equals(composite.getSize()));
        assertEquals(bounds, widget.received("bounds").size());

        view.setVisible(true);
        assertBoundsSent(96.0 / display.getDPI().x);
        // Showing again embeds the same Chromium window a second time.
        assertEquals(2, embeddedInto(window).size());
        assertEquals(List.of("notifyParentWindowChanged", "show", "bounds"), lastCalls(3));

        // Hidden and shown again while a show's attachment is pending: only the last one shows.
        view.setVisible(false);
        view.setVisible(true);
        // asyncExec runs this second hide and show only after the events already queued, so it
        // overlaps the first show.
        display.asyncExec(() -> {
            view.setVisible(false);
            view.setVisible(true);
        });
        // Four embeds are expected: the two above plus one for each of the two later shows. Only
        // the last show is followed by show and bounds.
        Ui.waitUntil(() -> embeddedInto(window).size() == 4 && lastCalls(1).equals(List.of("bounds")));
        assertEquals(List.of("hide", "notifyParentWindowChanged", "hide",
                             "notifyParentWindowChanged", "show", "bounds"), lastCalls(6));
    }

    @Test
    void takesFocusWhenTheBrowserGainsIt() {
        fire(new FocusGained());
        // The focus starts in the browser, so the composite takes SWT focus without being asked.
        Ui.waitUntil(() -> display.getFocusControl() == composite);
        // Longer than the wait before the view would focus the browser.
        Ui.pump(700);
        // No focus request goes back to a browser that already has focus.
        assertEquals(List.of(), widget.received("focus"));
    }

    @Test
    void focusesTheBrowserWithTheTrackedCause() {
        before.setFocus();
        // Tab posted as real key events traverses from the before button into the view.
        postKey(SWT.TAB);
        Ui.waitUntil(() -> widget.received("focus").size() == 1);
        assertEquals(composite, display.getFocusControl());
        // The first argument of a focus call is its cause.
        assertEquals(TRAVERSAL_FORWARD, widget.received("focus").get(0).arg(0));

        // Focus set without Tab, as a click does, after the Tab went elsewhere.
        after.setFocus();
        composite.setFocus();
        Ui.waitUntil(() -> widget.received("focus").size() == 2);
        assertEquals(FOCUS_CASE_UNSPECIFIED, widget.received("focus").get(1).arg(0));
    }

    @Test
    void givesXFocusBackToTheShell() {
        // The pair has the same shape as the arguments of a focusWindow call, so the two can be
        // compared directly.
        GtkLibrary gtk = GtkLibrary.instance();
        List<Object> shellWindow = List.of(gtk.xWindow(shell), gtk.xDisplay(shell));
        composite.setFocus();
        Ui.waitUntil(composite::isFocusControl);
        // Earlier focus changes may already have recorded calls, so only the increase is checked.
        int focused = focusedWindows(shellWindow);
        after.setFocus();
        // Moving focus from the view to a button gives X focus back to the shell exactly once.
        Ui.waitUntil(() -> focusedWindows(shellWindow) == focused + 1);
        // Only right after the view had focus.
        before.setFocus();
        Ui.waitUntil(before::isFocusControl);
        // The count stays at focused + 1.
        assertEquals(focused + 1, focusedWindows(shellWindow));
    }

    @Test
    void unfocusesTheBrowserWhenTheShellIsDeactivated() {
        Shell other = new Shell(display);
        other.setBounds(500, 300, 80, 80);
        other.open();
        // Activating another shell sends unfocus to the browser once.
        other.forceActive();
        Ui.waitUntil(() -> widget.received("unfocus").size() == 1);
        // Deactivating another shell does not unfocus it.
        shell.forceActive();
        Ui.waitUntil(() -> display.getActiveShell() == shell);
        other.dispose();
        assertEquals(1, widget.received("unfocus").size());
    }

    @Test
    void passesFocusOnWhenTheBrowserGivesItAway() {
        // The flag picks the direction: true moves focus to the after button and false to the
        // before button.
        takeFocus(true);
        Ui.waitUntil(after::isFocusControl);
        takeFocus(false);
        Ui.waitUntil(before::isFocusControl);
    }

    @Test
    void minimizesAndRestoresWithTheShell() {
        // Without a window manager, minimizing does not come back from X: send what SWT sends.
        shell.notifyListeners(SWT.Iconify, new Event());
        shell.notifyListeners(SWT.Deiconify, new Event());
        // The shell's iconify and deiconify map to minimize and then restore, in that order.
        assertEquals(List.of("minimize", "restore"), lastCalls(2));
    }

    @Test
    void closingTheBrowserDisposesTheView() {
        // Closing the browser disposes the composite, drops its TakeFocusCallback and removes its
        // Iconify and Move listeners from the shell.
        browser.close();
        Ui.waitUntil(composite::isDisposed);
        assertTrue(widget.callback(TakeFocusCallback.class).isEmpty());
        assertEquals(0, shell.getListeners(SWT.Iconify).length);
        assertEquals(0, shell.getListeners(SWT.Move).length);
    }

    /**
     * Waits until the last bounds call matches the composite's size times scale, rounded. For
     * example, 300x100 at 1.5 becomes 450x150.
     */
    private void assertBoundsSent(double scale) {
        Ui.waitUntil(() -> {
            Point size = composite.getSize();
            Point location = composite.toDisplay(0, 0);
            int width = (int) Math.round(size.x * scale);
            int height = (int) Math.round(size.y * scale);
            List<Call> bounds = widget.received("bounds");
            // Only width and height are scaled; the screen location is compared as SWT reports it.
            return bounds.get(bounds.size() - 1).args().equals(List.of(
                    Rect.of(0, 0, width, height), Rect.of(location.x, location.y, width, height)));
        });
    }

    /**
     * Returns the names of the newest count calls, oldest first. It throws if fewer than count
     * calls were recorded.
     */
    private List<String> lastCalls(int count) {
        List<Call> calls = widget.received();
        return calls.subList(calls.size() - count, calls.size()).stream().map(Call::name).toList();
    }

    private void fire(Object event) {
        // The event is fired from a common-pool thread rather than the UI thread, and Ui.await
        // waits for it to finish.
        Ui.await(CompletableFuture.runAsync(() -> browser.fire(event)));
    }

    private void takeFocus(boolean next) {
        // Invokes the widget's registered TakeFocusCallback with a request whose flag chooses the
        // next or the previous component.
        Ui.await(widget.invoke(TakeFocusCallback.class, callback -> callback.on(
                TakeFocus.Request.newBuilder().setFocusNextComponent(next).build())));
    }

    private void postKey(int key) {
        // Posts a key-down and then a key-up, so the key arrives as one full press.
        for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
            Event event = new Event();
            event.type = type;
            event.keyCode = key;
            display.post(event);
        }
    }

    private static List<List<Object>> embeddedInto(long window) {
        // Argument 0 is the socket and argument 1 is the window, so calls are matched on argument
        // 1.
        return ToolkitLibrary.instance().received("embedToSocket").stream()
                             .map(Call::args).filter(args -> args.get(1).equals(window)).toList();
    }

    private static int focusedWindows(List<Object> window) {
        // Counts the focusWindow calls whose arguments equal the given window and display pair.
        return (int) ToolkitLibrary.instance().received("focusWindow").stream()
                                   .filter(call -> call.args().equals(window)).count();
    }
}
