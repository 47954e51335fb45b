/*
 * Hosts an off-screen rendered browser in an SWT composite and turns SWT key, mouse, wheel, focus
 * and IME events into the library's event objects, which it dispatches to the BrowserWidget. When
 * the native-input property is set, a NativeEventListener can take keyboard input straight from
 * the native window instead, and on Windows mouse input as well. showRenderWidget and
 * hideRenderWidget form the visibility cycle: showing registers listeners and subscriptions,
 * assigns the host window and pushes bounds, and hiding undoes that and hides the widget, with the
 * `visible` flag making repeated calls no-ops. Inside an Eclipse workbench a part visibility
 * tracker drives show and hide. Disposal or a BrowserClosing event ends in close(), which stops
 * the tracker and releases listeners, cursors and subscriptions.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.Ime;
import com.teamdev.jxbrowser.browser.internal.NativeEventListener;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeCompositionCancelled;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Protobuf;
import com.teamdev.jxbrowser.internal.ui.ToolkitKeyCodes;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.ScrollType;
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
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.ui.internal.KeyCodes;
import com.teamdev.jxbrowser.ui.internal.KeyEvents;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dnd.DragAndDropSupport;
import com.teamdev.jxbrowser.view.swt.internal.menu.SuggestionsPopup;
import com.teamdev.jxbrowser.view.swt.internal.platform.HiDpi;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.IME;

public abstract class OffScreenRenderWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * System property read with Boolean.getBoolean, so only the value "true" counts. It switches
     * keyboard input to the native listener, and on Windows it also switches mouse input (see
     * isWindowsNativeInput).
     */
    private static final String NATIVE_INPUT_ENABLED_PROPERTY = "jxbrowser.native.input.enabled";

    /**
     * Listener instances are kept in fields so that the same objects added in registerListeners
     * can be removed again in unregisterListeners.
     */
    final MouseListener mouseListener;
    final MouseWheelListener mouseWheelListener;
    final MouseMotionListener mouseMoveListener;
    final MouseTrackListener mouseTrackListener;
    final KeyListener keyListener;

    /**
     * Hooks native input for this widget's window. Events it captures come back through
     * EventsInterceptorImpl, which posts them to the browser on this widget's UI thread.
     */
    final NativeEventListener nativeEventListener;

    private final FocusListener focusListener;
    private final FocusCauseTracker focusCauseTracker;
    private final ControlListener resizeListener;
    private final Subscription browserClosing;
    private final SwtCursorFactory cursorFactory;
    private final ToolkitKeyCodes<SwtKey> keyCodes = SwtKeyCodes.instance();
    /**
     * Moves SWT focus to the next or previous control when the browser asks to give up focus
     * through TakeFocusCallback.
     */
    private final TabbingAssistant tabbingAssistant;
    private final DragAndDropSupport dragAndDropSupport;
    private final OnScreenKeyboard onScreenKeyboard;
    /**
     * Non-null only while this composite was last found inside an Eclipse workbench;
     * wasInEclipseWorkbenchLastTime and onHierarchyChanged depend on that.
     */
    private EclipsePartVisibilityTracker eclipsePartVisibilityTracker;
    /**
     * Created in registerListeners, so both subscriptions stay null until the first show;
     * unregisterListeners checks for that.
     */
    private Subscription cursorChanged;
    private Subscription tooltipChanged;
    /**
     * Fixed once in the constructor. When true, the SWT button, track and wheel listeners are not
     * added and plain SWT moves and drags are not dispatched, because the native listener delivers
     * those events.
     */
    private final boolean isWindowsNativeInput;
    /**
     * True between showRenderWidget and hideRenderWidget. It guards both so that listeners are
     * never registered twice or removed when absent.
     */
    private boolean visible;

    private IME ime;
    /**
     * True while IME composition text is non-empty and not yet committed. A mouse press in that
     * state ends the composition instead of reaching the page.
     */
    private boolean isComposingImeText;
    private Subscription compositionCancelled;

    OffScreenRenderWidget(BrowserView parent, BrowserWidget widget) {
        // SWT.NO_BACKGROUND stops SWT from filling the background before paint, because the
        // browser draws the whole area.
        super(parent, SWT.NO_BACKGROUND, widget);
        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        focusCauseTracker = new FocusCauseTracker(this);
        focusListener = new FocusListener(focusCauseTracker);
        resizeListener = new ResizeListener();
        mouseWheelListener = new MouseWheelListener();
        mouseMoveListener = new MouseMotionListener();
        mouseTrackListener = new MouseTrackListener();
        // The native listener gets this widget's interceptor and whether the platform is DPI
        // aware. It stays idle until addKeyListener starts it.
        nativeEventListener = NativeEventListener.create(widget,
                                     new EventsInterceptorImpl(),
                                     HiDpi.isPlatformDpiAware());
        tabbingAssistant = new TabbingAssistant(parent);
        cursorFactory = SwtCursorFactory.forDevice(getDisplay());
        onScreenKeyboard = new OnScreenKeyboard(widget.browser());
        // The IME needs `this` to exist as an SWT control. It also subscribes to composition
        // cancellation, which close() later unsubscribes.
        initializeIme();
        // Every traversal event is vetoed so SWT never moves focus on Tab or similar keys by
        // itself. Focus leaves the browser only through TakeFocusCallback and the
        // TabbingAssistant.
        addTraverseListener(e -> e.doit = false);
        // The widget is hidden first, which also unregisters listeners, and then close() releases
        // the rest.
        addDisposeListener(e -> {
            hideRenderWidget();
            close();
        });
        // When created directly inside a workbench part, show and hide follow the part's
        // visibility. onHierarchyChanged keeps this up to date after reparenting.
        if (EclipseWorkbenchDetector.inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker = createEclipseVisibilityTracker();
            eclipsePartVisibilityTracker.start();
        }
        dragAndDropSupport = DragAndDropSupport.newInstance(this);
        BrowserImpl browser = widget.browser();
        // close() is posted asynchronously to this widget's UI thread through SafeExecutor instead
        // of running inside the event callback.
        browserClosing = browser.on(BrowserClosing.class, event -> SafeExecutor.asyncExec(this, this::close));
        // Unlike addKeyListener, which reads the property again on every show, this value is read
        // only once.
        isWindowsNativeInput = Environment.isWindows() && Boolean.getBoolean(NATIVE_INPUT_ENABLED_PROPERTY);
    }

    private void initializeIme() {
        // SWT sends composition events to this IME; the listener below decides which branch
        // handles each event from event.detail.
        ime = new IME(this, SWT.NONE);
        isComposingImeText = false;
        ime.addListener(SWT.ImeComposition, event -> {
            switch (event.detail) {
                case SWT.COMPOSITION_CHANGED:
                    handleCompositionChanged(event);
                    break;
                case SWT.COMPOSITION_SELECTION:
                    handleCompositionSelection(event);
                    break;
                default:
                    // According to JavaDoc, if we were not notified about
                    // internal IME state changes, we have to tell Eclipse SWT
                    // that we have processed the event
                    event.doit = true;
            }
        });
        // Attaching the IME to the control makes SWT route composition events for this widget to
        // it.
        setIME(ime);
        // The caret starts at (-1, -1), outside the visible area. handleCompositionChanged moves
        // it under the browser's text caret while composing.
        Caret caret = new Caret(this, SWT.NONE);
        caret.setLocation(-1, -1);
        setCaret(caret);
        // When the browser cancels a composition, the local flag is reset and, on Windows and
        // macOS, the native composition is also ended.
        compositionCancelled = browserWidget()
                .ime()
                .on(ImeCompositionCancelled.class, event -> endImeComposition());
    }

    /**
     * Finish composition text which was not committed.
     * */
    private void endImeComposition() {
        // The flag is cleared on every platform, even where no native call follows.
        isComposingImeText = false;
        // The native end call is made only on Windows and macOS; on other platforms only the flag
        // is reset.
        if (Environment.isWindows() || Environment.isMac()) {
            ToolkitLibrary
                    .instance()
                    .endImeComposition(nativeHandle());
        }
    }

    /**
     * This will be called when some text has been selected by IME.
     * For example, when a candidate is selected in a candidate window.
     *
     */
    private void handleCompositionSelection(Event event) {
        // The IME receives the browser's current selection as the event text. doit is then set to
        // false, as in handleCompositionChanged and unlike the default branch.
        event.text = browserWidget()
                .ime()
                .getSelectedText();
        event.doit = false;
    }

    @Override
    protected void close() {
        // The tracker is stopped first so that a part show or hide arriving during teardown cannot
        // call showRenderWidget again.
        if (wasInEclipseWorkbenchLastTime()) {
            eclipsePartVisibilityTracker.stop();
        }
        // Listeners go before the cursors are disposed, so a queued cursor change has nothing left
        // to trigger it. super.close() runs last.
        unregisterListeners();
        cursorFactory.disposeCursors();
        browserClosing.unsubscribe();
        compositionCancelled.unsubscribe();
        super.close();
    }

    @Override
    protected void onHierarchyChanged() {
        super.onHierarchyChanged();
        // Three cases: still in a workbench, so the tracker reattaches; newly in one, so a tracker
        // is created and started; just left one, so the tracker is stopped and dropped, which
        // makes wasInEclipseWorkbenchLastTime false again.
        if (stillInEclipseWorkbench()) {
            eclipsePartVisibilityTracker.reattach();
        } else if (EclipseWorkbenchDetector.inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker = createEclipseVisibilityTracker();
            eclipsePartVisibilityTracker.start();
        } else if (wasInEclipseWorkbenchLastTime()) {
            eclipsePartVisibilityTracker.stop();
            eclipsePartVisibilityTracker = null;
        }
    }

    private EclipsePartVisibilityTracker createEclipseVisibilityTracker() {
        // Part show and hide events map onto showRenderWidget and hideRenderWidget, which are both
        // no-ops when the state already matches.
        return EclipsePartVisibilityTracker.newBuilder(this)
                                           .showListener(e -> showRenderWidget())
                                           .hideListener(e -> hideRenderWidget())
                                           .build();
    }

    private boolean stillInEclipseWorkbench() {
        return wasInEclipseWorkbenchLastTime() && EclipseWorkbenchDetector.inEclipseWorkbench(this);
    }

    private boolean wasInEclipseWorkbenchLastTime() {
        return eclipsePartVisibilityTracker != null;
    }

    final boolean isShown() {
        return visible;
    }

    @Override
    void showRenderWidget() {
        if (isShown()) {
            return;
        }
        // Only when this control already holds SWT focus is the browser focused here, because a
        // focus event on that control will not arrive again.
        if (isFocusControl() && Environment.isWindows()) {
            // On Windows we will not get focus event from the Chromium,
            // so we have to focus the browser manually.
            browserWidget().focus();
        }
        // Drag and drop support is turned on only if the browser's own drag-and-drop setting is
        // enabled.
        browserWidget().browser().dragAndDrop()
                       .ifEnabled(dragAndDropSupport::enable);
        registerListeners();
        BrowserWidget widget = browserWidget();
        // The host window is the current shell's native handle. It is assigned on every show, so a
        // reparented control uses its present shell.
        widget.assignHostWindow(nativeAwareShell()
                                        .nativeHandle());
        widget.show();
        // Bounds are sent after show() so that the browser gets the current size and screen
        // position.
        notifyBoundsUpdated();
        // Set last, so a show that fails part way leaves the flag false.
        visible = true;
    }

    @Override
    void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        // This mirrors showRenderWidget in reverse order: drag and drop goes first, then the
        // listeners.
        dragAndDropSupport.disable();
        unregisterListeners();
        BrowserWidget widget = browserWidget();
        // The widget may already be closed, for example when disposal follows a BrowserClosing
        // event; hide() is skipped then.
        if (!widget.isClosed()) {
            widget.hide();
        }
        visible = false;
    }

    private void unregisterListeners() {
        // Both subscriptions exist only after a first show, so they are null-checked here.
        if (cursorChanged != null) {
            cursorChanged.unsubscribe();
        }
        if (tooltipChanged != null) {
            tooltipChanged.unsubscribe();
        }
        // Removing the callback leaves the browser with no TakeFocus handler until the next show.
        browserWidget().remove(TakeFocusCallback.class);
        removeKeyListener();
        removeScreenKeyboardListener();
        removeControlListener(resizeListener);
        removeFocusListener(focusListener);
        focusCauseTracker.unregister();
        removeWindowListeners();
        removeMouseListeners();
    }

    private void registerListeners() {
        BrowserWidget widget = browserWidget();
        // The cursor is built and set on the UI thread through SafeExecutor. The try covers this
        // scheduling step, and any failure is logged rather than thrown into the event source.
        cursorChanged = widget.on(CursorChanged.class, event -> {
            try {
                SafeExecutor.asyncExec(this, () -> setCursor(cursorFactory.newCursor(event)));
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }
        });
        tooltipChanged = widget.on(TooltipChanged.class, event -> SafeExecutor.asyncExec(this, () -> {
            String text = event.getTooltipText();
            // An empty tooltip string clears the tooltip by passing null instead of showing an
            // empty tip.
            if (text.isEmpty()) {
                setToolTipText(null);
            } else {
                setToolTipText(text);
            }
        }));
        // The request is answered at once with an empty Take response. The focus move itself is
        // queued on the UI thread, and getFocusNextComponent chooses forward or backward.
        widget.set(TakeFocusCallback.class, request -> {
            SafeExecutor.asyncExec(this, () -> {
                if (request.getFocusNextComponent()) {
                    tabbingAssistant.passFocusToNext();
                } else {
                    tabbingAssistant.passFocusToPrev();
                }
            });
            return TakeFocus.Response.newBuilder()
                                     .setTake(Protobuf.empty())
                                     .build();
        });
        // Browser subscriptions come first, then SWT listeners. The resize listener is added last
        // so that no resize is forwarded before the other listeners exist.
        addWindowListeners();
        addMouseListeners();
        addKeyListener();
        addScreenKeyboardListener();
        addFocusListener(focusListener);
        focusCauseTracker.register();
        addControlListener(resizeListener);
    }

    private void addScreenKeyboardListener() {
        onScreenKeyboard.addNativeListeners(nativeHandle());
    }

    private void removeScreenKeyboardListener() {
        onScreenKeyboard.removeNativeListeners(nativeHandle());
    }

    private void addKeyListener() {
        // The property is read on every show. If it is false, or no native handle is found, the
        // SWT key listener is used instead.
        if (Boolean.getBoolean(NATIVE_INPUT_ENABLED_PROPERTY)) {
            Optional<Long> windowId = getNativeHandleForKeyboardListener();
            if (windowId.isPresent()) {
                // The listener starts on the found window and is told whether this control already
                // has focus, so that its idea of focus state starts out correct.
                nativeEventListener.start(windowId.get(), isFocusControl());
                // Capture mouse events for the case where focus is given to the browser
                // by tabbing from an adjacent stationary edit box or focus is
                // given to the browser, for example, clicking on an external button,
                // then clicking off the button, to the browser.
                // Additionally, the mouse may be already hovering over the browser,
                // so having the mouse entered event captured from the underlying
                // X11 rec will ensure that the tooltip text is shown when hovering
                // over a link.
                nativeEventListener.mouseEntered();
            } else {
                // In case we fail to obtain the window ID, the hooks for native events won't work.
                // We'd better use the default mechanism to obtain key events in this case.
                Logger.warn("Failed to find the native window handle. Falling back to Java keyboard input.");
                addKeyListener(keyListener);
            }
        } else {
            addKeyListener(keyListener);
        }
    }

    private Optional<Long> getNativeHandleForKeyboardListener() {
        long windowId;
        // On Linux the shell's window handle is used; on other platforms this control's own
        // handle.
        if (Environment.isLinux()) {
            // On Linux, the native events are listened on the window
            // of the shell that contains this widget.
            windowId = nativeAwareShell().nativeHandle();
        } else {
            windowId = nativeHandle();
        }
        // A handle of 0 means none was found, so the caller falls back to SWT key events.
        if (windowId != 0) {
            return Optional.of(windowId);
        }
        return Optional.empty();
    }

    private void removeKeyListener() {
        // This mirrors addKeyListener. If the native listener was started it is stopped, and
        // otherwise the SWT key listener is removed; the two are never both active.
        if (nativeEventListener.isActive()) {
            nativeEventListener.stop();
        } else {
            removeKeyListener(keyListener);
        }
    }

    private void addWindowListeners() {
        // Shell listeners and the display watcher are attached to the shell that holds the control
        // at show time and are detached on hide.
        shellListeners().attach(getShell());
        displayWatcher().attach(nativeAwareShell());
    }

    private NativeAwareShell nativeAwareShell() {
        // A new wrapper is made on each call, so it always reflects the current getShell().
        return new NativeAwareShell(getShell());
    }

    private void removeWindowListeners() {
        shellListeners().detach();
        displayWatcher().detach();
    }

    private void addMouseListeners() {
        // With Windows native input, presses, releases, enter/exit and wheel events come from the
        // native hook. The move listener is still added because drags must still be forwarded for
        // drag and drop.
        if (!isWindowsNativeInput) {
            addMouseListener(mouseListener);
            addMouseTrackListener(mouseTrackListener);
            addMouseWheelListener(mouseWheelListener);
        }
        addMouseMoveListener(mouseMoveListener);
    }

    /**
     * All four listeners are removed whichever ones were added, so the removal does not depend on
     * isWindowsNativeInput.
     */
    private void removeMouseListeners() {
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeMouseWheelListener(mouseWheelListener);
    }

    @Override
    public void setBounds(Rectangle r) {
        // Every bounds change made through SWT is passed on to the browser and the native
        // listener.
        super.setBounds(r);
        notifyBoundsUpdated();
    }

    @Override
    void notifyBoundsUpdated() {
        // Resize or hierarchy callbacks can arrive after disposal, so the method returns early
        // then.
        if (isDisposed()) {
            return;
        }
        // toDisplay(0, 0) gives the control's origin on screen. Example: getBounds (10, 20, 800,
        // 600) with screen origin (110, 220) gives boundsInParent (10, 20, 800, 600) and
        // boundsInScreen (110, 220, 800, 600).
        Point location = toDisplay(0, 0);
        Rectangle bounds = getBounds();
        Rect boundsInParent =
                Geometry.newRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Rect boundsInScreen =
                Geometry.newRect(location.x, location.y, bounds.width, bounds.height);
        // An empty size, as before the first layout, is not sent to either receiver.
        if (!boundsInParent.size()
                           .isEmpty()) {
            nativeEventListener.updateBounds(boundsInParent);
            browserWidget().bounds(boundsInParent, boundsInScreen);
        }
    }

    @Override
    public void enableDragAndDrop() {
        dragAndDropSupport.enable();
    }

    @Override
    public void disableDragAndDrop() {
        dragAndDropSupport.disable();
    }

    /**
     * The listener is exposed so that other code can pass focus events into this widget's
     * handling.
     */
    public FocusListener focusListener() {
        return focusListener;
    }

    private void dispatchMouseDragged(MouseEvent event) {
        // A drag needs a held button. If none is found in stateMask the event is dropped,
        // including the drag-and-drop forwarding below.
        Optional<MouseButton> mouseButton = draggedMouseButton(event);
        if (!mouseButton.isPresent()) {
            return;
        }
        // With Windows native input the drag itself reaches the browser through the native hook,
        // so only the drag-and-drop forwarding below runs.
        if (!isWindowsNativeInput) {
            browserWidget().dispatch(MouseDragged.newBuilder(localPoint(event))
                                                 .locationOnScreen(screenPoint(event))
                                                 .button(mouseButton.get())
                                                 .mouseModifiers(mouseModifiers(event))
                                                 .keyModifiers(keyModifiers(event))
                                                 .build());
        }
        // While the browser drives a drag, a DragDetect event copied from the mouse event's
        // button, state, time and position is fired on this control.
        if (dragAndDropSupport.isBrowserDragHappening()) {
            // Pass `MouseEvent` to the native drag view,
            // so `dragover` event can be properly propagated.
            Event dragEvent = new Event();
            dragEvent.type = SWT.DragDetect;
            dragEvent.display = getDisplay();
            dragEvent.widget = this;
            dragEvent.button = event.button;
            dragEvent.stateMask = event.stateMask;
            dragEvent.time = event.time;
            dragEvent.x = event.x;
            dragEvent.y = event.y;
            notifyListeners(SWT.DragDetect, dragEvent);
        }
    }

    /**
     * Buttons are checked in order primary, middle, secondary. For example, stateMask with BUTTON1
     * and BUTTON3 set yields PRIMARY.
     */
    private Optional<MouseButton> draggedMouseButton(MouseEvent event) {
        if ((event.stateMask & SWT.BUTTON1) != 0) {
            return Optional.of(MouseButton.PRIMARY);
        }
        if ((event.stateMask & SWT.BUTTON2) != 0) {
            return Optional.of(MouseButton.MIDDLE);
        }
        if ((event.stateMask & SWT.BUTTON3) != 0) {
            return Optional.of(MouseButton.SECONDARY);
        }
        return Optional.empty();
    }

    private KeyModifiers keyModifiers(KeyEvent e) {
        // AltGraph is not read directly. isAltGraphDown infers it from Alt together with a
        // right-side key location.
        return KeyModifiers
                .newBuilder()
                .altDown(isAltDown(e))
                .altGraphDown(isAltGraphDown(e))
                .shiftDown(isShiftDown(e))
                .controlDown(isControlDown(e))
                .metaDown(isMetaDown(e))
                .build();
    }

    private KeyModifiers keyModifiers(MouseEvent event) {
        // Mouse events carry no key location, so AltGraph is always reported as not pressed.
        return KeyModifiers.newBuilder()
                           .altDown(isAltDown(event))
                           .altGraphDown(false)
                           .shiftDown(isShiftDown(event))
                           .controlDown(isControlDown(event))
                           .metaDown(isMetaDown(event))
                           .build();
    }

    private KeyLocation keyLocation(KeyEvent e) {
        // KEYPAD, LEFT and RIGHT map one to one; any other location, including none, becomes
        // STANDARD.
        if (e.keyLocation == SWT.KEYPAD) {
            return KeyLocation.NUMERIC_KEYPAD;
        } else if (e.keyLocation == SWT.LEFT) {
            return KeyLocation.LEFT;
        } else if (e.keyLocation == SWT.RIGHT) {
            return KeyLocation.RIGHT;
        }
        return KeyLocation.STANDARD;
    }

    private boolean isMetaDown(MouseEvent event) {
        // Meta is read from SWT.COMMAND, for mouse and key events alike.
        return (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isMetaDown(KeyEvent event) {
        return (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isControlDown(MouseEvent event) {
        return (event.stateMask & SWT.CONTROL) != 0;
    }

    private boolean isControlDown(KeyEvent event) {
        return (event.stateMask & SWT.CONTROL) != 0;
    }

    private boolean isShiftDown(MouseEvent event) {
        return (event.stateMask & SWT.SHIFT) != 0;
    }

    private boolean isShiftDown(KeyEvent event) {
        return (event.stateMask & SWT.SHIFT) != 0;
    }

    private boolean isAltGraphDown(KeyEvent event) {
        // Example: Alt held with keyLocation RIGHT gives true; left Alt gives false.
        return isAltDown(event) && keyLocation(event).equals(KeyLocation.RIGHT);
    }

    private boolean isAltDown(MouseEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    private boolean isAltDown(KeyEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    private static MouseModifiers mouseModifiers(MouseEvent event) {
        // A button counts as down if its bit is in stateMask or it is this event's button. For a
        // primary press with an empty stateMask, isPressed makes primaryButtonDown true.
        return MouseModifiers
                .newBuilder()
                .primaryButtonDown(hasModifier(event, SWT.BUTTON1)
                                           || isPressed(event, MouseButton.PRIMARY))
                .middleButtonDown(hasModifier(event, SWT.BUTTON2)
                                          || isPressed(event, MouseButton.MIDDLE))
                .secondaryButtonDown(hasModifier(event, SWT.BUTTON3)
                                             || isPressed(event, MouseButton.SECONDARY))
                .build();
    }

    private static boolean hasModifier(MouseEvent event, int buttonMask) {
        // Every bit of the mask must be set, not just any of them.
        return (event.stateMask & buttonMask) == buttonMask;
    }

    private static boolean isPressed(MouseEvent event, MouseButton button) {
        return mouseButton(event) == button;
    }

    private void dispatchMouseMoved(MouseEvent event) {
        // Only called when no button is held; held-button moves take the dispatchMouseDragged
        // path.
        browserWidget().dispatch(MouseMoved.newBuilder(localPoint(event))
                                           .locationOnScreen(screenPoint(event))
                                           .mouseModifiers(mouseModifiers(event))
                                           .keyModifiers(keyModifiers(event))
                                           .build());
    }

    private static MouseButton mouseButton(MouseEvent event) {
        // SWT buttons FIRST, SECOND and THIRD map to primary, middle and secondary. Any other
        // number, and events with no button, give NO_BUTTON.
        if (event.button == SwtMouseButton.FIRST.value()) {
            return MouseButton.PRIMARY;
        } else if (event.button == SwtMouseButton.SECOND.value()) {
            return MouseButton.MIDDLE;
        } else if (event.button == SwtMouseButton.THIRD.value()) {
            return MouseButton.SECONDARY;
        } else {
            return MouseButton.NO_BUTTON;
        }
    }

    private com.teamdev.jxbrowser.ui.Point localPoint(MouseEvent event) {
        // Coordinates are relative to the control that received the event.
        return Geometry.newPoint(event.x, event.y);
    }

    private com.teamdev.jxbrowser.ui.Point screenPoint(MouseEvent event) {
        // The cast expects the event source to be a Composite. Example: origin (110, 220) and
        // event (5, 7) give the screen point (115, 227).
        org.eclipse.swt.graphics.Point location = locationOnScreenSafe((Composite) event.widget);
        int globalX = location.x + event.x;
        int globalY = location.y + event.y;
        return Geometry.newPoint(globalX, globalY);
    }

    private static org.eclipse.swt.graphics.Point locationOnScreenSafe(Composite composite) {
        // A hidden composite gets origin (0, 0), so its screen point equals its local point.
        return composite.isVisible() ?
               composite.toDisplay(0, 0) :
               new org.eclipse.swt.graphics.Point(0, 0);
    }

    private void requestFocusIfNecessary() {
        // setFocus is called only when needed, which avoids extra focus events and repeated
        // browser focus calls.
        if (!isFocusControl()) {
            setFocus();
        }
    }

    private void handleCompositionChanged(Event event) {
        // A positive commit count means the IME has finalized text. It is committed to the browser
        // and composing ends; otherwise the text replaces the current composition.
        if (ime.getCommitCount() > 0) {
            // This should return true when hitting a selection key (e.g.
            // [Enter] or [Spacebar]) on a candidate in the candidate window
            // or when hitting and holding (for a length of time) any
            // alphanumeric key.
            browserWidget()
                    .ime()
                    .commitText(event.text);
            isComposingImeText = false;
        } else {
            // Set the current composition string.

            Rect caretRect = browserWidget()
                    .ime()
                    .getCaretPosition();
            // The caret goes to the bottom-left corner of the browser's caret rectangle. For
            // example, rect (40, 10, 2, 16) puts the caret at (40, 26).
            getCaret().setLocation(caretRect.x(), caretRect.y() + caretRect.height());
            List<ImeTextSpan> imeTextSpans = new ArrayList<>();
            // One span covers the whole composition string; for example, "abc" gives a span from 0
            // to 3.
            imeTextSpans.add(Ime.createTextSpan(0, event.text.length(), true));
            browserWidget()
                    .ime()
                    .setComposition(event.text, imeTextSpans);
            // An empty composition string means nothing is pending, so composing state ends.
            isComposingImeText = !event.text.isEmpty();
        }
        // Set to false in both branches, as in handleCompositionSelection.
        event.doit = false;
    }

    /**
     * Mirrors SWT focus into the browser and passes along the cause recorded by FocusCauseTracker
     * when focus is gained.
     */
    private class FocusListener extends FocusAdapter {

        private final FocusCauseTracker focusCauseTracker;

        FocusListener(FocusCauseTracker focusCauseTracker) {
            this.focusCauseTracker = focusCauseTracker;
        }

        public void focusGained(FocusEvent e) {
            browserWidget().focus(focusCauseTracker.getFocusCause());
        }

        public void focusLost(FocusEvent e) {
            browserWidget().unfocus();
        }
    }

    /**
     * Reapplying the current bounds goes through the setBounds override, so every resize reaches
     * the browser through notifyBoundsUpdated.
     */
    private class ResizeListener extends ControlAdapter {
        public void controlResized(ControlEvent e) {
            setBounds(getBounds());
        }
    }

    /**
     * Each SWT key press becomes a KeyPressed event followed by a KeyTyped event, and each release
     * becomes a KeyReleased event. It is used only when keyboard input does not go through the
     * native listener.
     */
    final class KeyListener extends org.eclipse.swt.events.KeyAdapter {

        private void notifyKeyTyped(KeyPressed keyPressed, char keyChar) {
            // KeyTyped reuses the code, modifiers and location of the press it follows; only the
            // character is added.
            browserWidget().dispatch(KeyTyped
                                             .newBuilder(keyPressed.keyCode())
                                             .keyModifiers(keyPressed.keyModifiers())
                                             .keyLocation(keyPressed.keyLocation())
                                             .keyChar(keyChar)
                                             .build());
        }

        public void keyPressed(KeyEvent e) {
            // The Tab veto must happen before dispatch, so SWT does not also act on the key.
            suppressTraversalKey(e);
            KeyCode keyCode = keyCodes.toKeyCode(SwtKey.from(e));
            char character = e.character;
            KeyModifiers modifiers = keyModifiers(e);
            // On macOS, for access-key combinations the character is replaced by the letter
            // derived from the key code.
            if (Environment.isMac() && KeyEvents.isMacAccessKey(keyCode, modifiers)) {
                character = KeyCodes.toAlphabeticChar(keyCode);
            }
            KeyPressed keyPressed = KeyPressed
                    .newBuilder(keyCode)
                    .keyModifiers(modifiers)
                    .keyLocation(keyLocation(e))
                    .build();
            browserWidget().dispatch(keyPressed);
            // KeyTyped is sent for every press, even when SWT reports character '\0' for keys that
            // produce no text.
            notifyKeyTyped(keyPressed, character);
        }

        private void suppressTraversalKey(KeyEvent event) {
            // The `Tab` key event should be submitted to Chromium processing
            // by the JxBrowser. Otherwise, manually setting focus
            // with the `setFocus()` method will bring the focus to a wrong
            // component.
            //
            // For example, if a Shell contains a browser and a text box the
            // Chromium main frame is in the focus. Then if the `Tab` key is
            // clicked, the `TraverseHandler` will set the focus to the text
            // box Chromium will also set the focus to the next DOM element of
            // the currently focused text-box. This leads to an
            // unexpected result.
            if (event.keyCode == SWT.TAB) {
                event.doit = false;
            }
        }

        public void keyReleased(KeyEvent e) {
            KeyCode keyCode = keyCodes.toKeyCode(SwtKey.from(e));
            browserWidget()
                    .dispatch(KeyReleased
                                      .newBuilder(keyCode)
                                      .keyModifiers(keyModifiers(e))
                                      .keyLocation(keyLocation(e))
                                      .build());
        }
    }

    final class MouseWheelListener implements org.eclipse.swt.events.MouseWheelListener {

        /**
         * Wheel clicks become pixel deltas, with Shift sending the scroll to the horizontal axis
         * instead of the vertical one.
         */
        public void mouseScrolled(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            ScrollType scrollType = ScrollType.UNIT_SCROLL;
            // A source widget with the SCROLL_PAGE style gives block scrolling; otherwise unit
            // scrolling is used.
            if ((event.widget.getStyle() & SWT.SCROLL_PAGE) != 0) {
                scrollType = ScrollType.BLOCK_SCROLL;
            }
            // Points per wheel unit: 10 on macOS, 100/3 elsewhere. A count of 3 gives 30 on macOS
            // and 100 elsewhere.
            float pointsPerUnit = Environment.isMac() ? 10.0f : (100.0f/3.0f);
            float delta = event.count * pointsPerUnit;
            // Exactly one axis gets the delta. With Shift held, deltaX = delta and deltaY = 0.
            float deltaX = isShiftDown(event) ? delta : 0;
            float deltaY = !isShiftDown(event) ? delta : 0;
            browserWidget().dispatch(MouseWheel.newBuilder(localPoint(event))
                                               .locationOnScreen(screenPoint(event))
                                               .deltaX(deltaX)
                                               .deltaY(deltaY)
                                               .keyModifiers(keyModifiers(event))
                                               .scrollType(scrollType)
                                               .build());
        }
    }

    final class MouseMotionListener implements org.eclipse.swt.events.MouseMoveListener {

        /**
         * Splits SWT moves into plain moves and drags according to whether any mouse button is
         * held.
         */
        public void mouseMove(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            // BUTTON_MASK covers every button bit, so any held button makes this a drag.
            if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
                if (!isWindowsNativeInput) {
                    dispatchMouseMoved(e);
                }
            } else {
                dispatchMouseDragged(e);
            }
        }
    }

    final class MouseListener extends org.eclipse.swt.events.MouseAdapter {

        /**
         * Forwards button presses, after first making sure this control has SWT focus.
         */
        public void mouseDown(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }

            // The press is swallowed entirely: no focus request and no MousePressed. The mouseUp
            // that follows is still dispatched.
            if (isComposingImeText) {
                // To prevent crash we need to finish currently entered composition
                // which was not committed.
                endImeComposition();
                return;
            }

            // Focus is taken before the press is sent so that the browser is focused when it
            // handles the click.
            requestFocusIfNecessary();
            // clickCount comes from SWT's event.count, so a double click arrives as a second press
            // with count 2.
            browserWidget().dispatch(MousePressed.newBuilder(localPoint(event))
                                                 .button(mouseButton(event))
                                                 .locationOnScreen(screenPoint(event))
                                                 .clickCount(event.count)
                                                 .mouseModifiers(mouseModifiers(event))
                                                 .keyModifiers(keyModifiers(event))
                                                 .build());
        }

        /**
         * Releases carry no click count; the button comes from event.button, and mouseModifiers
         * also counts that button as down.
         */
        public void mouseUp(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(MouseReleased.newBuilder(localPoint(event))
                                                  .button(mouseButton(event))
                                                  .locationOnScreen(screenPoint(event))
                                                  .mouseModifiers(mouseModifiers(event))
                                                  .keyModifiers(keyModifiers(event))
                                                  .build());
        }
    }

    final class MouseTrackListener extends MouseTrackAdapter {

        /**
         * Both enter and exit go through the same guard and fields; the position and modifiers
         * come from the SWT event.
         */
        public void mouseEnter(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(MouseEntered.newBuilder(localPoint(event))
                                                 .button(mouseButton(event))
                                                 .locationOnScreen(screenPoint(event))
                                                 .mouseModifiers(mouseModifiers(event))
                                                 .keyModifiers(keyModifiers(event))
                                                 .build());
        }

        @Override
        public void mouseExit(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(MouseExited.newBuilder(localPoint(event))
                                                .button(mouseButton(event))
                                                .locationOnScreen(screenPoint(event))
                                                .mouseModifiers(mouseModifiers(event))
                                                .keyModifiers(keyModifiers(event))
                                                .build());
        }
    }

    /**
     * Receives events captured by NativeEventListener off the SWT event path and posts them to the
     * browser on this widget's UI thread.
     */
    private class EventsInterceptorImpl implements NativeEventListener.EventInterceptor {

        @Override
        public void intercept(NativeKeyEvent keyEvent) {
            // Key codes compared against the platform-specific fields of the native key event
            // below.
            int winEnterKeyCode = 0x0D;
            int unixEnterKeyCode = 0x24;
            boolean isEnter = false;

            // Each platform stores its key code in a different field: the WParam on Windows, the
            // key code on macOS and Linux. On any other platform isEnter stays false.
            if (Environment.isWindows()) {
                isEnter = keyEvent.getWinKey()
                                      .getWParam() == winEnterKeyCode;
            } else if (Environment.isMac()) {
                isEnter = keyEvent.getMacKey().getKeyCode() == unixEnterKeyCode;
            } else if (Environment.isLinux()) {
                isEnter = keyEvent.getLinuxKey().getKeyCode() == unixEnterKeyCode;
            }
            
            if (isEnter) {
                // When we intercept Enter key event and the Browser already
                // showing popup of suggested items, this key event should be
                // filtered out and should be used to submit selected suggested
                // item, so the normal processing of this event should be skipped
                // till we have this popup.

                BrowserId id = browserWidget().browser()
                                              .id();
                // The popup is looked up by browser id. If one is open, the Enter event is dropped
                // here and never dispatched.
                Optional<SuggestionsPopup> popup = SuggestionsPopup.fromBrowser(id);
                if (popup.isPresent()) {
                    // suggestions popup is showing, so we don't need to process
                    // this event.
                    return;
                }
            }

            // The key event is dispatched asynchronously on the UI thread.
            SafeExecutor.asyncExec(OffScreenRenderWidget.this,
                      () -> browserWidget().dispatch(keyEvent));
        }

        @Override
        public void intercept(NativeWindowsTouchEvent touchEvent) {
            // Touch events are forwarded unchanged with no filtering.
            SafeExecutor.asyncExec(OffScreenRenderWidget.this,
                      () -> browserWidget().dispatch(touchEvent));
        }

        @Override
        public void intercept(NativeMouseEvent mouseEvent,
                              MouseEventType eventType) {
            // While the browser drives a drag, native mouse events are dropped and the drag is fed
            // through the SWT DragDetect path instead.
            if (!dragAndDropSupport.isBrowserDragHappening()) {
                SafeExecutor.asyncExec(OffScreenRenderWidget.this,
                          () -> {
                              // Only presses end an IME composition or request focus. Moves,
                              // releases and other types are dispatched as they are.
                              if (eventType == MouseEventType.PRESS) {
                                  // If we are composing the text and we have the focus
                                  // on browser's component, we should commit the text
                                  // on mouse click to prevent native view freeze.
                                  if (isComposingImeText) {
                                      // The press is swallowed after the composition ends, in the
                                      // same way as in MouseListener.mouseDown.
                                      endImeComposition();
                                      return;
                                  }
                              requestFocusIfNecessary();
                              }
                              // Runs on the UI thread after the focus checks, so a press reaches
                              // the browser with focus already on this control.
                              browserWidget().dispatch(mouseEvent);
            });
            }
        }
    }
}
