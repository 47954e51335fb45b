/*
 * Tests the popup menus an off-screen BrowserView shows for spell-check context menus and for form
 * suggestions. A display filter on SWT.Show, added in the constructor and removed in tearDown,
 * collects every shown menu in order, and shown(n) waits for the n-th one. The tests invoke
 * ShowContextMenuCallback and ShowSuggestionsCallback with fixed parameters at (10, 20), and the
 * Closing and Answer objects record how each popup ended. Their volatile fields are polled from
 * the UI thread while the popups are driven there. tearDown disposes every shell on the display,
 * popups included.
 */
package com.teamdev.jxbrowser.view.swt.internal.menu;

import static com.teamdev.jxbrowser.suggestions.SuggestionsPopupType.ADDRESSES;
import static com.teamdev.jxbrowser.suggestions.SuggestionsPopupType.CREDIT_CARDS;
import static com.teamdev.jxbrowser.suggestions.SuggestionsPopupType.PASSWORDS;
import static com.teamdev.jxbrowser.suggestions.SuggestionsPopupType.PLAIN_VALUES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsHidden;
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsUpdated;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.Ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.gtk.GDK;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.GtkAllocation;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PopupMenusTest {

    /**
     * JUnit 5 creates a new instance for each test by default, so each test gets its own engine.
     */
    private final Engine engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
    private final List<Menu> menus = new ArrayList<>();
    /**
     * The filter sees Show for every widget but keeps only menus, so the list index gives the
     * order in which menus were shown.
     */
    private final Listener onShow = e -> {
        if (e.widget instanceof Menu) {
            menus.add((Menu) e.widget);
        }
    };

    PopupMenusTest() {
        Ui.display().addFilter(SWT.Show, onShow);
    }

    @AfterEach
    void tearDown() {
        Ui.display().removeFilter(SWT.Show, onShow);
        // Disposing every shell also clears any popup shells a test left open.
        Arrays.stream(Ui.display().getShells()).forEach(Shell::dispose);
        engine.close();
    }

    @Test
    void spellingMenuReplacesOrAddsTheWord() throws Exception {
        BrowserImpl browser = open();
        Closing replace = contextMenu(browser, "helo");
        Menu menu = shown(1);
        // The menu lists the two suggestions, then a separator, then the add item.
        assertEquals(List.of("hello", "help", "-", "Add"), texts(menu));
        var view = menu.getShell().getChildren()[0];
        // The menu is placed at the view point (10, 20) in screen coordinates.
        assertEquals(view.toDisplay(10, 20), location(menu));
        // Item 1 is "help", so the browser is asked to replace the misspelled word with it.
        choose(menu, 1);
        Ui.waitUntil(replace::isClosed);
        assertEquals(List.of("help"), browser.received("replaceMisspelledWord").get(0).args());

        Closing add = contextMenu(browser, "helo");
        // Item 3 is "Add", which puts the word into the custom dictionary.
        choose(shown(2), 3);
        Ui.waitUntil(add::isClosed);
        assertEquals(List.of("helo"), engine.spellChecker().customDictionary().words());

        // With an empty word no menu is shown and the action is closed at once, so the next menu
        // is still the third.
        assertTrue(contextMenu(browser, "").isClosed());
        Closing dismiss = contextMenu(browser, "helo");
        // Hiding the menu without choosing closes the action but replaces nothing, so the count
        // stays at one.
        shown(3).setVisible(false);
        Ui.waitUntil(dismiss::isClosed);
        assertEquals(1, browser.received("replaceMisspelledWord").size());
    }

    @Test
    void suggestionsAreListedChosenUpdatedAndHidden() throws Exception {
        BrowserImpl browser = open();
        Suggestion one = suggestion("one");
        Answer accept = suggest(browser, PASSWORDS, one);
        // Each row is the value, two spaces, then the field that fits the popup type: the hidden
        // password for passwords.
        assertEquals(List.of("one  pw"), texts(shown(1)));
        // The shell is read before choosing, since choosing disposes it.
        Shell picked = shown(1).getShell();
        choose(shown(1), 0);
        Ui.waitUntil(() -> accept.accepted == one && picked.isDisposed());

        Answer cancel = suggest(browser, ADDRESSES, one);
        Shell dismissed = shown(2).getShell();
        shown(2).setVisible(false);
        Ui.waitUntil(() -> cancel.cancelled && dismissed.isDisposed());

        // The updated list shows in full, so the mouse reaches its new rows.
        Answer update = suggest(browser, ADDRESSES, one);
        shown(3);
        Suggestion two = suggestion("two");
        // The update shows a new menu, the fourth, with both suggestions.
        fire(browser, new SuggestionsUpdated(browser, List.of(one, two)));
        assertEquals(List.of("one  addr", "two  addr"), texts(shown(4)));
        // A real pointer click, unlike choose, proves that the new row is on screen and can be
        // reached.
        click(shown(4).getItem(1));
        Ui.waitUntil(() -> update.accepted == two);
        assertFalse(update.cancelled);

        suggest(browser, CREDIT_CARDS, one);
        assertEquals(List.of("one  card"), texts(shown(5)));
        var interceptor = browser.widget().nativeEventListener().orElseThrow().interceptor();
        NativeKeyEvent enter = NativeKeyEvent.newBuilder().setLinuxKey(
                NativeKeyEvent.LinuxKey.newBuilder().setKeyCode(0x24).build()).build();
        NativeKeyEvent other = NativeKeyEvent.newBuilder().build();
        // While the credit-card popup is up, the key event named enter is held back and the other
        // one is dispatched.
        interceptor.intercept(enter);
        interceptor.intercept(other);
        Ui.waitUntil(() -> !keys(browser).isEmpty());
        fire(browser, new SuggestionsHidden(browser));
        // Index 4 is the fifth menu, the credit-card popup, which the hidden event disposes.
        Ui.waitUntil(menus.get(4)::isDisposed);
        interceptor.intercept(enter);
        Ui.waitUntil(() -> keys(browser).size() == 2);
        // Once the popup is gone, enter is dispatched too, after the other key.
        assertEquals(List.of(other, enter), keys(browser));

        suggest(browser, PLAIN_VALUES, one);
        // Plain values show only the value, with no second field.
        assertEquals(List.of("one"), texts(shown(6)));
    }

    @Test
    void suggestionsPopupsAreOnePerBrowser() {
        BrowserImpl first = open();
        BrowserImpl second = open();
        suggest(first, PLAIN_VALUES, suggestion("a"));
        Menu hidden = shown(1);
        suggest(second, PLAIN_VALUES, suggestion("b"));
        Menu other = shown(2);
        suggest(first, PLAIN_VALUES, suggestion("c"));
        Menu shown = shown(3);
        // A new popup for the first browser disposes its earlier one but leaves the second
        // browser's popup alone.
        Ui.waitUntil(hidden::isDisposed);

        fire(second, new SuggestionsUpdated(second, List.of(suggestion("d"))));
        Menu updated = shown(4);
        // The update for the second browser replaces its menu with a new one.
        assertTrue(other.isDisposed());
        fire(first, new SuggestionsHidden(first));
        Ui.waitUntil(shown::isDisposed);
        assertEquals(List.of("d"), texts(updated));
    }

    private BrowserImpl open() {
        BrowserImpl browser = (BrowserImpl) engine.newBrowser();
        Shell shell = new Shell(Ui.display());
        shell.setLayout(new FillLayout());
        BrowserView.newInstance(shell, browser);
        shell.setBounds(40, 40, 240, 160);
        shell.open();
        return browser;
    }

    private Menu shown(int count) {
        // count is 1-based: shown(1) waits for and returns the first menu shown.
        Ui.waitUntil(() -> menus.size() >= count);
        return menus.get(count - 1);
    }

    /**
     * The location last set on the menu, which SWT keeps to itself.
     */
    private static org.eclipse.swt.graphics.Point location(Menu menu) throws Exception {
        // Menu keeps its requested position in non-public fields named x and y.
        var x = Menu.class.getDeclaredField("x");
        var y = Menu.class.getDeclaredField("y");
        x.setAccessible(true);
        y.setAccessible(true);
        return new org.eclipse.swt.graphics.Point(x.getInt(menu), y.getInt(menu));
    }

    private static List<String> texts(Menu menu) {
        return Arrays.stream(menu.getItems())
                     .map(item -> (item.getStyle() & SWT.SEPARATOR) != 0 ? "-" : item.getText())
                     .collect(Collectors.toList());
    }

    /**
     * Selects the item as SWT does, then hides the menu.
     */
    private static void choose(Menu menu, int index) {
        // Selection is sent straight to the item, with no real click.
        menu.getItem(index).notifyListeners(SWT.Selection, new Event());
        menu.setVisible(false);
    }

    /**
     * Clicks the middle of the item with the mouse, where GTK shows it, then moves the pointer
     * back: X without a window manager gives focus to the window under it.
     */
    private static void click(MenuItem item) throws Exception {
        GtkAllocation allocation = new GtkAllocation();
        // The allocation is relative to the item's GDK window, so the window origin is added. An
        // origin x of 100 with an allocation at 0 and 80 wide gives 140.
        GTK.gtk_widget_get_allocation(item.handle, allocation);
        int[] x = new int[1];
        int[] y = new int[1];
        GDK.gdk_window_get_origin(GTK3.gtk_widget_get_window(item.handle), x, y);
        org.eclipse.swt.graphics.Point back = item.getDisplay().getCursorLocation();
        Process xdotool = new ProcessBuilder("xdotool", "mousemove",
                String.valueOf(x[0] + allocation.x + allocation.width / 2),
                String.valueOf(y[0] + allocation.y + allocation.height / 2), "click", "1",
                "mousemove", String.valueOf(back.x), String.valueOf(back.y)).start();
        Ui.waitUntil(() -> !xdotool.isAlive());
    }

    /**
     * The native key events the view dispatched to the browser's widget.
     */
    private static List<Object> keys(BrowserImpl browser) {
        return browser.widget().received("dispatch").stream().map(call -> call.arg(0))
                      .filter(NativeKeyEvent.class::isInstance).collect(Collectors.toList());
    }

    private static void fire(BrowserImpl browser, Object event) {
        // join blocks the calling thread until the event has been fired.
        CompletableFuture.runAsync(() -> browser.fire(event)).join();
    }

    private static Suggestion suggestion(String value) {
        // Every field is set, so each popup type's text can be seen from one suggestion.
        return Suggestion.newBuilder().setValue(value).setHiddenPassword("pw")
                         .setAddressOrFullname("addr").setCreditCardInfo("card").build();
    }

    private static Closing contextMenu(BrowserImpl browser, String word) {
        Closing action = new Closing();
        ShowContextMenuCallback.Params params = new ShowContextMenuCallback.Params() {
            public SpellCheckMenu spellCheckMenu() {
                return SpellCheckMenu.of(word, List.of("hello", "help"), "Add");
            }

            public Browser browser() {
                return browser;
            }

            public Point location() {
                return Point.of(10, 20);
            }
        };
        // invoke takes a function, so the callback is wrapped and returns null.
        Ui.await(browser.invoke(ShowContextMenuCallback.class, cb -> {
            cb.on(params, action);
            return null;
        }));
        return action;
    }

    private static Answer suggest(BrowserImpl browser, SuggestionsPopupType type, Suggestion s) {
        Answer action = new Answer();
        ShowSuggestionsCallback.Params params = new ShowSuggestionsCallback.Params() {
            public SuggestionsPopupType popupType() {
                return type;
            }

            public List<Suggestion> suggestions() {
                return List.of(s);
            }

            public Point location() {
                return Point.of(10, 20);
            }
        };
        Ui.await(browser.invoke(ShowSuggestionsCallback.class, cb -> {
            cb.on(params, action);
            return null;
        }));
        return action;
    }

    /**
     * Records the end of a context menu: close and select both mark it closed.
     */
    private static final class Closing implements ShowContextMenuCallback.Action {

        private volatile boolean closed;

        public void close() {
            closed = true;
        }

        public boolean isClosed() {
            return closed;
        }

        public void select(ContextMenuItem item) {
            closed = true;
        }
    }

    /**
     * Records the end of a suggestions popup: the accepted suggestion, or that it was cancelled.
     */
    private static final class Answer implements ShowSuggestionsCallback.Action {

        private volatile Suggestion accepted;
        private volatile boolean cancelled;

        public void accept(Suggestion suggestion) {
            accepted = suggestion;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isClosed() {
            return cancelled || accepted != null;
        }
    }
}
