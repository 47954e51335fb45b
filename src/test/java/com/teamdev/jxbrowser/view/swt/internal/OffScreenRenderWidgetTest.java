/*
 * Drives the SWT render control of an off-screen BrowserView and checks traffic in both directions
 * with the browser widget. SWT events are notified to the control or posted to the display, and
 * the tests read the input events the widget received as dispatch calls. Messages the widget
 * fires, such as cursor, tooltip, IME, paint, focus and dialog ones, are checked on the SWT side.
 * openView builds a new engine, browser, shell and view per test and waits for the first bounds
 * call before a test runs. Helpers at the end build SWT events and BGRA frames and read the
 * widget's recorded calls.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeCompositionCancelled;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Recorder.Call;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.Ui;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.IME;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OffScreenRenderWidgetTest {

    /**
     * The paint test waits for this colour before drawing and expects it wherever no frame has
     * painted.
     */
    private static final RGB WHITE = new RGB(0xFF, 0xFF, 0xFF);

    private final Display display = Ui.display();
    private Engine engine;
    private BrowserImpl browser;
    private BrowserWidget widget;
    private Shell shell;
    private BrowserView view;
    private Control render;

    @BeforeEach
    void openView() {
        engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
        browser = (BrowserImpl) engine.newBrowser();
        widget = browser.widget();
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        view = BrowserView.newInstance(shell, browser);
        shell.setBounds(40, 40, 240, 160);
        shell.open();
        // Waits for the first bounds the widget receives, so the render control is laid out and
        // sized before a test reads it.
        Ui.waitUntil(() -> !widget.received("bounds").isEmpty());
        // The render control is the view's first child, and it is the control every test sends
        // events to.
        render = view.getChildren()[0];
    }

    @AfterEach
    void closeView() {
        shell.dispose();
        engine.close();
    }

    @Test
    void passesMouseInputWithPointsButtonsAndModifiers() {
        // Button 1 with CTRL and a count of 2 must give a primary double press with control down.
        Event press = mouse(10, 20, 1, SWT.CTRL);
        press.count = 2;
        render.notifyListeners(SWT.MouseDown, press);
        MousePressed pressed = last(MousePressed.class);
        assertEquals(Point.of(10, 20), pressed.location());
        // The screen location must match SWT's own translation of the same point to display
        // coordinates.
        org.eclipse.swt.graphics.Point screen = render.toDisplay(10, 20);
        assertEquals(Point.of(screen.x, screen.y), pressed.locationOnScreen());
        assertEquals(MouseButton.PRIMARY, pressed.button());
        assertEquals(2, pressed.clickCount());
        assertTrue(pressed.mouseModifiers().isPrimaryButtonDown());
        assertTrue(pressed.keyModifiers().isControlDown());

        // Button 3 maps to SECONDARY, and ALT maps to the alt modifier.
        render.notifyListeners(SWT.MouseUp, mouse(10, 20, 3, SWT.ALT));
        MouseReleased released = last(MouseReleased.class);
        assertEquals(MouseButton.SECONDARY, released.button());
        assertTrue(released.mouseModifiers().isSecondaryButtonDown());
        assertTrue(released.keyModifiers().isAltDown());

        // With no button in the state mask this is a plain move. The next one, with BUTTON2 held,
        // becomes a drag by the middle button.
        render.notifyListeners(SWT.MouseMove, mouse(5, 6, 0, 0));
        assertEquals(Point.of(5, 6), last(MouseMoved.class).location());
        render.notifyListeners(SWT.MouseMove, mouse(7, 8, 0, SWT.BUTTON2));
        MouseDragged dragged = last(MouseDragged.class);
        assertEquals(Point.of(7, 8), dragged.location());
        assertEquals(MouseButton.MIDDLE, dragged.button());
        render.notifyListeners(SWT.MouseEnter, mouse(1, 2, 0, 0));
        assertEquals(Point.of(1, 2), last(MouseEntered.class).location());
        render.notifyListeners(SWT.MouseExit, mouse(3, 4, 0, 0));
        assertEquals(Point.of(3, 4), last(MouseExited.class).location());

        // Three notches give a vertical delta of 100 with the other axis at 0. With SHIFT held the
        // notches go to the horizontal axis, and a count of -3 gives -100.
        Event wheel = mouse(5, 5, 0, 0);
        wheel.count = 3;
        render.notifyListeners(SWT.MouseWheel, wheel);
        assertEquals(100f, last(MouseWheel.class).deltaY(), 0.001f);
        assertEquals(0f, last(MouseWheel.class).deltaX());
        wheel = mouse(5, 5, 0, SWT.SHIFT);
        wheel.count = -3;
        render.notifyListeners(SWT.MouseWheel, wheel);
        assertEquals(-100f, last(MouseWheel.class).deltaX(), 0.001f);
        assertEquals(0f, last(MouseWheel.class).deltaY());
    }

    @Test
    void passesKeysWithCodesFromTheTableAndKeepsTabInThePage() {
        // One press and release of 'a' gives three dispatches: pressed, then typed with the
        // character, then released.
        render.notifyListeners(SWT.KeyDown, key('a', 'a', SWT.NONE));
        render.notifyListeners(SWT.KeyUp, key('a', 'a', SWT.NONE));
        // Object.class keeps every dispatched event, so the indices follow dispatch order.
        List<Object> events = dispatched(Object.class);
        assertEquals(KeyCode.KEY_CODE_A, ((KeyPressed) events.get(0)).keyCode());
        assertEquals('a', ((KeyTyped) events.get(1)).keyChar());
        assertEquals(KeyCode.KEY_CODE_A, ((KeyReleased) events.get(2)).keyCode());

        render.notifyListeners(SWT.KeyDown, key(SWT.F5, 0, SWT.NONE));
        assertEquals(KeyCode.KEY_CODE_F5, last(KeyPressed.class).keyCode());
        // The SWT key location sets KeyLocation: KEYPAD gives NUMERIC_KEYPAD, while LEFT and RIGHT
        // tell the two Shift keys apart.
        render.notifyListeners(SWT.KeyDown, key(SWT.KEYPAD_5, '5', SWT.KEYPAD));
        assertEquals(KeyCode.KEY_CODE_NUMPAD5, last(KeyPressed.class).keyCode());
        assertEquals(KeyLocation.NUMERIC_KEYPAD, last(KeyPressed.class).keyLocation());
        render.notifyListeners(SWT.KeyDown, key(SWT.SHIFT, 0, SWT.LEFT));
        assertEquals(KeyCode.KEY_CODE_SHIFT, last(KeyPressed.class).keyCode());
        assertEquals(KeyLocation.LEFT, last(KeyPressed.class).keyLocation());
        render.notifyListeners(SWT.KeyDown, key(SWT.SHIFT, 0, SWT.RIGHT));
        assertEquals(KeyCode.KEY_CODE_SHIFT, last(KeyPressed.class).keyCode());
        assertEquals(KeyLocation.RIGHT, last(KeyPressed.class).keyLocation());

        // Tab is posted through the display rather than notified, so it passes through SWT's
        // traversal. The render control must keep focus and hand Tab to the page.
        render.setFocus();
        display.post(key(SWT.TAB, '\t', SWT.NONE));
        // key() always builds a KeyDown, so this copy is retyped as the release.
        Event release = key(SWT.TAB, '\t', SWT.NONE);
        release.type = SWT.KeyUp;
        display.post(release);
        // Posted events arrive later, so the test waits for the Tab release before checking the
        // press and the focus.
        Ui.waitUntil(() -> last(KeyReleased.class).keyCode() == KeyCode.KEY_CODE_TAB);
        assertEquals(KeyCode.KEY_CODE_TAB, last(KeyPressed.class).keyCode());
        assertEquals(render, display.getFocusControl());
    }

    @Test
    void focusesTheWidgetWithTheTrackedCauseAndTakeFocusMovesItOn() {
        // A Text after the view gives focus somewhere to leave to and return from.
        Text text = new Text(shell, SWT.NONE);
        shell.layout();
        text.setFocus();
        // The view is the first child, so Tab from the last one wraps round to it.
        text.traverse(SWT.TRAVERSE_TAB_NEXT);
        Ui.waitUntil(() -> lastFocus() == FocusRequest.Cause.TRAVERSAL_FORWARD);
        // Waiting for unfocus ensures the view really lost focus before it is focused again.
        text.setFocus();
        Ui.waitUntil(() -> !widget.received("unfocus").isEmpty());
        // A focus that is not a traversal, such as a click, has no cause.
        int focused = widget.received("focus").size();
        render.setFocus();
        // The count taken before setFocus lets the wait spot a new focus call rather than an
        // earlier one.
        Ui.waitUntil(() -> widget.received("focus").size() > focused);
        assertEquals(FocusRequest.Cause.FOCUS_CASE_UNSPECIFIED, lastFocus());

        // With next set to true, focus leaves the view for the following control, the text.
        takeFocus(true);
        Ui.waitUntil(text::isFocusControl);
        // With the text gone, focus taken backward must come back to the view with
        // TRAVERSAL_BACKWARD as the cause.
        text.dispose();
        takeFocus(false);
        Ui.waitUntil(() -> lastFocus() == FocusRequest.Cause.TRAVERSAL_BACKWARD);
    }

    @Test
    void showsTheCursorAndTooltipTheBrowserAsksFor() {
        // System cursors are shared by the display, so equality shows the hand type was applied.
        Cursor hand = display.getSystemCursor(SWT.CURSOR_HAND);
        widget.fire(CursorChanged.newBuilder().setCursorType(CursorType.HAND).build());
        Ui.waitUntil(() -> hand.equals(render.getCursor()));
        // A 2 by 2 bitmap at four bytes a pixel with hotspot (1,1) makes a custom cursor that is
        // neither hand nor arrow.
        Bitmap bitmap = Bitmap.of(Size.of(2, 2), new byte[16]);
        widget.fire(CursorChanged.newBuilder().setCursorType(CursorType.CUSTOM)
                                 .setCustomBitmap(bitmap).setHotspot(Point.of(1, 1)).build());
        Ui.waitUntil(() -> !hand.equals(render.getCursor()));
        // The custom cursor is not the arrow, so the later return to the arrow can be observed.
        Cursor arrow = display.getSystemCursor(SWT.CURSOR_ARROW);
        assertNotEquals(arrow, render.getCursor());
        // A custom type without a bitmap is one the factory has no cursor for.
        widget.fire(CursorChanged.newBuilder().setCursorType(CursorType.CUSTOM).build());
        Ui.waitUntil(() -> arrow.equals(render.getCursor()));

        widget.fire(TooltipChanged.newBuilder().setTooltipText("Link").build());
        Ui.waitUntil(() -> "Link".equals(render.getToolTipText()));
        // An empty text clears the tooltip to null rather than showing an empty tip.
        widget.fire(TooltipChanged.newBuilder().setTooltipText("").build());
        Ui.waitUntil(() -> render.getToolTipText() == null);
    }

    @Test
    void composesAndCommitsImeTextAndSwallowsAPressWhileComposing() throws Exception {
        // The render control is a Canvas, whose IME receives the composition events.
        IME ime = ((Canvas) render).getIME();
        ime.notifyListeners(SWT.ImeComposition, composition("ni"));
        // The first setComposition call must carry "ni" with one span covering offsets 0 to 2.
        Call composition = widget.ime().received("setComposition").get(0);
        assertEquals("ni", composition.arg(0));
        ImeTextSpan span = (ImeTextSpan) ((List<?>) composition.arg(1)).get(0);
        assertEquals(List.of(1, 0, 2), List.of(((List<?>) composition.arg(1)).size(),
                                               span.getStartOffset(), span.getEndOffset()));
        // While a composition is open a press is swallowed, so nothing is dispatched.
        render.notifyListeners(SWT.MouseDown, mouse(1, 1, 1, 0));
        assertTrue(dispatched(MousePressed.class).isEmpty());

        // GTK empties the composition when it is cancelled; the next click reaches the page.
        ime.notifyListeners(SWT.ImeComposition, composition("ni"));
        ime.notifyListeners(SWT.ImeComposition, composition(""));
        render.notifyListeners(SWT.MouseDown, mouse(1, 1, 1, 0));
        assertEquals(1, dispatched(MousePressed.class).size());
        ime.notifyListeners(SWT.ImeComposition, composition("ni"));
        // A cancel from the browser also ends the composition, so the second press is dispatched.
        widget.ime().fire(ImeCompositionCancelled.newBuilder().build());
        render.notifyListeners(SWT.MouseDown, mouse(1, 1, 1, 0));
        assertEquals(2, dispatched(MousePressed.class).size());

        // GTK counts the committed characters before it tells of the commit.
        ime.notifyListeners(SWT.ImeComposition, composition("ni"));
        // Reflection sets SWT's private commitCount to 1 for the one character about to arrive, so
        // the next event is read as a commit.
        Field commitCount = IME.class.getDeclaredField("commitCount");
        commitCount.setAccessible(true);
        commitCount.setInt(ime, 1);
        ime.notifyListeners(SWT.ImeComposition, composition("\u4f60"));
        // The commit goes to commitText rather than setComposition and ends the composition, so
        // the third press is dispatched.
        assertEquals(List.of("\u4f60"), widget.ime().received("commitText").get(0).args());
        render.notifyListeners(SWT.MouseDown, mouse(1, 1, 1, 0));
        assertEquals(3, dispatched(MousePressed.class).size());
    }

    @Test
    void reportsTheSetSizeAndSendsBoundsAndVisibility() {
        // Without a layout the shell leaves the view's size to setSize and setBounds.
        shell.setLayout(null);
        view.setSize(200, 100);
        // computeSize with no hints reports the size last set: 200 by 100 here, then 150 by 90
        // after the setBounds calls.
        assertEquals(new org.eclipse.swt.graphics.Point(200, 100),
                     view.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        view.setBounds(new Rectangle(0, 0, 120, 80));
        view.setBounds(5, 6, 150, 90);
        assertEquals(new org.eclipse.swt.graphics.Point(150, 90),
                     view.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // The bounds call carries the control rectangle at the origin and the same size at its
        // display point. setBounds(5, 6, 150, 90) thus gives Rect(0, 0, 150, 90) and a 150 by 90
        // rect at the render's screen location.
        org.eclipse.swt.graphics.Point screen = render.toDisplay(0, 0);
        assertEquals(List.of(Rect.of(0, 0, 150, 90), Rect.of(screen.x, screen.y, 150, 90)),
                     lastCall("bounds").args());
        // A zero size sends no bounds. flush runs queued SWT tasks first, so a late send would
        // still be counted.
        int sent = widget.received("bounds").size();
        view.setSize(0, 0);
        flush();
        assertEquals(sent, widget.received("bounds").size());

        // One hide follows; the show count of 2 includes a show sent before this test's own call.
        view.setVisible(false);
        assertEquals(1, widget.received("hide").size());
        view.setVisible(true);
        assertEquals(2, widget.received("show").size());
    }

    @Test
    void repaintsTheDirtyRectangleOfEachFrame() {
        org.eclipse.swt.graphics.Point size = render.getSize();
        // Waits for white at the bottom-right pixel, so the frames below draw over a known
        // background.
        Ui.waitUntil(() -> WHITE.equals(Ui.screenColor(render, size.x - 1, size.y - 1)));
        // frame takes blue, green, red in that order, so every pixel here is blue.
        byte[] blue = frame(size.x, size.y, 0xFF, 0, 0);
        // Only the dirty 20 by 20 rectangle at (10,10) is copied, so (29,29) turns blue while
        // (30,30), just outside, stays white.
        Ui.await(widget.paint(Size.of(size.x, size.y), Rect.of(10, 10, 20, 20), blue));
        Ui.waitUntil(() -> new RGB(0, 0, 0xFF).equals(Ui.screenColor(render, 29, 29)));
        assertEquals(WHITE, Ui.screenColor(render, 30, 30));

        // A rectangle past the right edge is dropped, yet the paint is answered.
        assertNotNull(Ui.await(widget.paint(Size.of(size.x, size.y),
                                            Rect.of(size.x - 10, 0, 11, 10), blue)));
        // A later small rectangle still paints. The area the dropped one covered, x from size.x -
        // 10 to one past the width, stays white.
        Ui.await(widget.paint(Size.of(size.x, size.y), Rect.of(0, 0, 2, 2), blue));
        Ui.waitUntil(() -> new RGB(0, 0, 0xFF).equals(Ui.screenColor(render, 1, 1)));
        assertEquals(WHITE, Ui.screenColor(render, size.x - 5, 5));

        // Growing the shell grows the render control, and a frame of the new size must cover it
        // down to its new bottom-right pixel.
        shell.setSize(300, 220);
        org.eclipse.swt.graphics.Point grown = render.getSize();
        byte[] green = frame(grown.x, grown.y, 0, 0xFF, 0);
        Ui.await(widget.paint(Size.of(grown.x, grown.y), Rect.of(0, 0, grown.x, grown.y), green));
        Ui.waitUntil(() -> new RGB(0, 0xFF, 0).equals(
                Ui.screenColor(render, grown.x - 1, grown.y - 1)));
    }

    @Test
    void closingTheBrowserDisposesTheRenderWidgetAndSendsItNothingMore() {
        // Closing the browser disposes the render control without sending hide, and the view's
        // callbacks leave both widget and browser.
        browser.close();
        Ui.waitUntil(render::isDisposed);
        assertTrue(widget.received("hide").isEmpty());
        assertFalse(widget.callback(TakeFocusCallback.class).isPresent());
        assertFalse(browser.callback(AlertCallback.class).isPresent());
        // Messages fired after close must not make the view call the widget. flush runs any queued
        // SWT task before the counts are compared.
        int received = widget.received().size();
        widget.fire(CursorChanged.newBuilder().build());
        widget.fire(TooltipChanged.newBuilder().setTooltipText("Link").build());
        widget.ime().fire(ImeCompositionCancelled.newBuilder().build());
        flush();
        assertEquals(received, widget.received().size());
    }

    @Test
    void disposingTheViewOfAnOpenBrowserHidesTheWidgetAndRemovesItsCallbacks() {
        // Unlike closing the browser, disposing only the view sends one hide, since the browser
        // stays open.
        view.dispose();
        assertEquals(1, widget.received("hide").size());
        assertFalse(widget.callback(PaintCallback.class).isPresent());
        assertFalse(widget.callback(CreateWebDialogCallback.class).isPresent());
        assertFalse(widget.callback(TakeFocusCallback.class).isPresent());
    }

    @Test
    void showsWebDialogsOverTheViewAndPassesTheirInput() {
        // Bounds arrive at scale factor 2.0 and appear halved in SWT: x 60 and size 100 by 50
        // become x 30 and size 50 by 25.
        Ui.await(widget.invoke(CreateWebDialogCallback.class, callback -> callback.on(
                CreateWebDialog.Request.newBuilder().setWebDialogId(7)
                                       .setInitialBounds(Rect.of(60, 40, 100, 50))
                                       .setScaleFactor(2.0).build())));
        // The dialog's view is created as a child of the render control.
        Ui.waitUntil(() -> ((Composite) render).getChildren().length == 1);
        Control dialogView = ((Composite) render).getChildren()[0];
        Ui.waitUntil(() -> new Rectangle(30, 0, 50, 25).equals(dialogView.getBounds()));

        // Dialog id 7, given in the request, finds the dialog on the browser so its messages can
        // be fired.
        WebDialog dialog = browser.webDialog(7).orElseThrow();
        dialog.fire(DialogBoundsUpdated.newBuilder().setBounds(Rect.of(20, 30, 80, 40))
                                       .setScaleFactor(2.0).build());
        Ui.waitUntil(() -> new Rectangle(10, 0, 40, 20).equals(dialogView.getBounds()));
        // Input on the dialog view is dispatched with coordinates local to that view.
        dialogView.notifyListeners(SWT.MouseDown, mouse(3, 4, 1, 0));
        assertEquals(Point.of(3, 4), last(MousePressed.class).location());
        dialogView.notifyListeners(SWT.KeyDown, key('b', 'b', SWT.NONE));
        assertEquals(KeyCode.KEY_CODE_B, last(KeyPressed.class).keyCode());
        // Closing the dialog disposes its view.
        dialog.fire(DialogClosed.newBuilder().build());
        Ui.waitUntil(dialogView::isDisposed);
    }

    /**
     * Keeps the first argument of each dispatch call that is of the given type, in the order
     * received.
     */
    private <T> List<T> dispatched(Class<T> type) {
        return widget.received("dispatch").stream()
                     .map(call -> call.arg(0))
                     .filter(type::isInstance)
                     .map(type::cast)
                     .collect(Collectors.toList());
    }

    /**
     * Returns null when no event of the type has been dispatched.
     */
    private <T> T last(Class<T> type) {
        List<T> events = dispatched(type);
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /**
     * Expects at least one call of the name, since an empty list makes get(-1) throw.
     */
    private Call lastCall(String name) {
        List<Call> calls = widget.received(name);
        return calls.get(calls.size() - 1);
    }

    /**
     * The cause is the first argument of the latest focus call, or null before any.
     */
    private FocusRequest.Cause lastFocus() {
        List<Call> calls = widget.received("focus");
        return calls.isEmpty() ? null : (FocusRequest.Cause) calls.get(calls.size() - 1).arg(0);
    }

    /**
     * Runs the widget's TakeFocus callback as the browser would. next asks for the following
     * control, and false asks for the previous one.
     */
    private void takeFocus(boolean next) {
        Ui.await(widget.invoke(TakeFocusCallback.class, callback -> callback.on(
                TakeFocus.Request.newBuilder().setFocusNextComponent(next).build())));
    }

    /** Runs the SWT tasks queued so far. */
    private void flush() {
        // asyncExec tasks run in order, so once this one has run, every task queued before it has
        // too.
        AtomicBoolean done = new AtomicBoolean();
        display.asyncExec(() -> done.set(true));
        Ui.waitUntil(done::get);
    }

    /**
     * The count defaults to 1, a single click. Tests raise it for double clicks or wheel notches.
     */
    private static Event mouse(int x, int y, int button, int stateMask) {
        Event event = new Event();
        event.x = x;
        event.y = y;
        event.button = button;
        event.stateMask = stateMask;
        event.count = 1;
        return event;
    }

    /**
     * Always a KeyDown, so tests retype a copy for the release.
     */
    private static Event key(int keyCode, int character, int location) {
        Event event = new Event();
        event.type = SWT.KeyDown;
        event.keyCode = keyCode;
        event.character = (char) character;
        event.keyLocation = location;
        return event;
    }

    /**
     * Each event is a composition change carrying the given text, empty text included.
     */
    private static Event composition(String text) {
        Event event = new Event();
        event.detail = SWT.COMPOSITION_CHANGED;
        event.text = text;
        return event;
    }

    /**
     * Fills four bytes per pixel in blue, green, red, alpha order, fully opaque; e.g. 3 by 2 gives
     * 24 bytes.
     */
    private static byte[] frame(int width, int height, int blue, int green, int red) {
        byte[] frame = new byte[width * height * 4];
        for (int i = 0; i < frame.length; i += 4) {
            frame[i] = (byte) blue;
            frame[i + 1] = (byte) green;
            frame[i + 2] = (byte) red;
            frame[i + 3] = (byte) 0xFF;
        }
        return frame;
    }
}
