/*
 * Plays the engine against the view's dialog callbacks and checks both the texts each dialog shows
 * and which Action method each user gesture leads to. answer invokes a callback through reflective
 * proxies and polls on the SWT thread, trying a gesture until it finds the dialog and acts on it,
 * while the test thread dispatches events until the Action records an answer. Dialogs built from
 * SWT controls are read and driven through those controls; a message box is a native GTK window,
 * so messageBox reaches it through GTK calls. Certificates come from the JDK's keytool run in a
 * temporary directory.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static com.teamdev.jxbrowser.view.internal.Bubbles.createSaveAddressBubbleMessage;
import static com.teamdev.jxbrowser.view.internal.Bubbles.createSaveCardBubbleMessage;
import static com.teamdev.jxbrowser.view.internal.Bubbles.createSavePasswordBubbleMessage;
import static com.teamdev.jxbrowser.view.internal.Bubbles.createUpdateAddressBubbleMessage;
import static com.teamdev.jxbrowser.view.internal.Bubbles.createUpdatePasswordBubbleMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamdev.jxbrowser.autofill.CreditCard;
import com.teamdev.jxbrowser.autofill.Profile;
import com.teamdev.jxbrowser.browser.callback.*;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.Ui;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;
import com.teamdev.jxbrowser.view.swt.internal.dialog.PromptDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GDK;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class DialogCallbacksTest {

    /**
     * Fixed autofill data both fed to Params and passed to the Bubbles message builders, so the
     * expected text is built the way the view builds it.
     */
    private static final CreditCard CARD = CreditCard.of("Bob", "4111222233334444");
    private static final Profile HOME = Profile.of("Bob", "1 Main St");
    private static final Profile WORK = Profile.of("Bob", "9 Side St");

    /** What the dialog showed, read when the test answered it; null if no dialog opened. */
    private String shown;
    /**
     * Handed to Params as its certificates; tests replace it before calling answer.
     */
    private List<Certificate> certificates = List.of();
    private Engine engine;
    private BrowserImpl browser;
    private Shell shell;
    private BrowserView view;

    @BeforeEach
    void openView() {
        // Each test gets a new engine, browser and a shown 500x400 shell, all disposed after it.
        engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
        browser = (BrowserImpl) engine.newBrowser();
        shell = new Shell(Ui.display());
        shell.setLayout(new FillLayout());
        view = BrowserView.newInstance(shell, browser);
        shell.setBounds(40, 40, 500, 400);
        shell.open();
    }

    @AfterEach
    void closeView() {
        shell.dispose();
        engine.close();
    }

    @Test
    void alertShowsTitleAndMessageAndAnswersOk() {
        // Enter presses the only button; Escape on an alert still answers ok.
        assertEquals("ok", answer(AlertCallback.class, messageBox(SWT.CR)));
        // The GTK box carries the title as its main text and the message as its secondary text,
        // each just its Params method name.
        assertEquals("title|message", shown);
        assertEquals("ok", answer(AlertCallback.class, messageBox(SWT.ESC)));
    }

    @Test
    void confirmAnswersOkOrCancel() {
        // GTK focuses Cancel first; the user tabs to OK.
        assertEquals("ok", answer(ConfirmCallback.class, messageBox('\t', SWT.CR)));
        assertEquals("title|message", shown);
        assertEquals("cancel", answer(ConfirmCallback.class, messageBox(SWT.ESC)));
    }

    @Test
    void promptAnswersTheEditedTextOrCancel() {
        // The recorded answer is the Action method name plus its argument, the edited text.
        assertEquals("ok typed", answer(PromptCallback.class, dialog(d -> {
            find(d, Text.class).setText("typed");
            press(SWT.CR);
        })));
        // Texts appear in control order: shell title, labels, the text field, then the button
        // labels.
        assertEquals("title|message|text|okActionText|cancelActionText", shown);
        assertEquals("cancel", answer(PromptCallback.class, dialog(d -> press(SWT.ESC))));
        // Closing the window counts as cancel, just like Escape.
        assertEquals("cancel", answer(PromptCallback.class, dialog(Shell::close)));
    }

    @Test
    void clientCertificateIsSelectedByIndexOrCancelled(@TempDir Path dir) throws Exception {
        Class<?> select = SelectClientCertificateCallback.class;
        Certificate certificate = certificate(dir).get(0);
        // The same certificate twice gives the combo two items, so index 1 is a real choice.
        certificates = List.of(certificate, certificate);
        assertEquals("select 1", answer(select, dialog(d -> {
            Combo combo = find(d, Combo.class);
            // Combo.select sends no Selection event in SWT, so the event is sent by hand for the
            // dialog to see the choice.
            combo.select(1);
            combo.notifyListeners(SWT.Selection, new Event());
            press(SWT.CR);
        })));
        assertEquals("title|message|CN=Client,CN=Client|selectActionText|cancelActionText", shown);
        assertEquals("cancel", answer(select, dialog(d -> press(SWT.ESC))));
        // Enter without a choice made in the combo still answers cancel.
        assertEquals("cancel", answer(select, dialog(d -> press(SWT.CR))));
        // No dialog is shown for an empty list or a certificate that does not parse.
        for (List<Certificate> none : List.of(List.<Certificate>of(),
                List.of(certificate, Certificate.of(new byte[]{1, 2, 3})))) {
            certificates = none;
            // With no dialog the gesture never runs, so the answer comes straight from the view
            // and shown stays null.
            assertEquals("cancel", answer(select, dialog(Shell::close)));
            assertNull(shown);
        }
    }

    /**
     * Each row holds the callback type, the texts its dialog must show, and the answers for the
     * first button, Escape and closing the window, in that order.
     */
    static List<Arguments> confirmations() {
        // Each %s slot takes an action name, so "leave" yields the Params method leaveActionText,
        // which the proxy answers with its own name.
        String texts = "title|message|%sActionText|%sActionText";
        return List.of(
                Arguments.of(BeforeUnloadCallback.class, texts.formatted("leave", "stay"),
                        "leave stay stay"),
                Arguments.of(BeforeFormRepostCallback.class, texts.formatted("repost", "cancel"),
                        "repost cancel cancel"),
                Arguments.of(OpenExternalAppCallback.class, texts.formatted("open", "cancel"),
                        "open cancel cancel"),
                Arguments.of(SavePasswordCallback.class,
                        "url|" + createSavePasswordBubbleMessage("login") + "|Save|Never",
                        "save neverSave ignore"),
                Arguments.of(UpdatePasswordCallback.class,
                        "url|" + createUpdatePasswordBubbleMessage("login") + "|Update|No, thanks",
                        "update ignore ignore"),
                Arguments.of(SaveCreditCardCallback.class,
                        "Save card|" + createSaveCardBubbleMessage(CARD) + "|Save|No, thanks",
                        "save decline decline"),
                Arguments.of(SaveUserDataProfileCallback.class,
                        "Save address|" + createSaveAddressBubbleMessage(WORK) + "|Save|No, thanks",
                        "save decline decline"),
                Arguments.of(UpdateUserDataProfileCallback.class, "Update address|"
                        + createUpdateAddressBubbleMessage(HOME, WORK) + "|Update|No, thanks",
                        "update decline decline"));
    }

    /** Clicking the first button, pressing Escape and closing the window each give their answer. */
    @ParameterizedTest
    @MethodSource("confirmations")
    void confirmationAnswersWithButtonKeyOrClose(Class<?> type, String texts, String expected) {
        // The first Button in control order is the accepting action, as every expected first
        // answer shows.
        String first = answer(type,
                dialog(d -> find(d, Button.class).notifyListeners(SWT.Selection, new Event())));
        assertEquals(texts, shown);
        String second = answer(type, dialog(d -> press(SWT.ESC)));
        assertEquals(expected, first + " " + second + " " + answer(type, dialog(Shell::close)));
    }

    @Test
    void passesPrintCaptureColourAndPdfPasswordToTheBrowser() {
        // Each gesture returns true at once and shows nothing: these callbacks answer by handing
        // the request to the browser, and the recorded method name says how.
        assertEquals("showPrintPreview", answer(PrintCallback.class, d -> true));
        assertEquals("showSelectSourceDialog",
                answer(StartCaptureSessionCallback.class, d -> true));
        assertEquals("showDialog", answer(SelectColorCallback.class, d -> true));
        assertEquals("showPasswordDialog",
                answer(RequestPdfDocumentPasswordCallback.class, d -> true));
    }

    @Test
    void disposedViewGivesEachFallbackAnswer(@TempDir Path dir) throws Exception {
        certificates = certificate(dir);
        // With the view disposed no dialog can open, so each callback answers at once with its
        // fallback, listed below in the same order as the types.
        view.dispose();
        List<String> fallbacks = new ArrayList<>();
        for (Class<?> type : List.of(AlertCallback.class, ConfirmCallback.class,
                PromptCallback.class, BeforeUnloadCallback.class, BeforeFormRepostCallback.class,
                OpenExternalAppCallback.class, SelectClientCertificateCallback.class,
                SavePasswordCallback.class, UpdatePasswordCallback.class,
                SaveCreditCardCallback.class, SaveUserDataProfileCallback.class,
                UpdateUserDataProfileCallback.class)) {
            fallbacks.add(answer(type, d -> true));
        }
        assertEquals(List.of("ok", "cancel", "cancel", "stay", "cancel", "cancel", "cancel",
                "save", "update", "save", "save", "update"), fallbacks);
    }

    @Test
    void dialogBuildersRefuseMissingOrClashingParts() {
        // A blank message, a blank button label and two buttons on one key each fail with
        // IllegalArgumentException; a prompt built from only a message fails with
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> MessageDialog.newBuilder(shell, " "));
        assertThrows(IllegalArgumentException.class,
                () -> MessageDialog.newBuilder(shell, "m").addButton(" ", () -> { }, SWT.CR));
        assertThrows(IllegalArgumentException.class, () -> MessageDialog.newBuilder(shell, "m")
                .addButton("a", () -> { }, SWT.CR).addButton("b", () -> { }, SWT.CR).build());
        assertThrows(NullPointerException.class, () -> PromptDialog.newBuilder(shell, "m").build());
    }

    /**
     * Plays the engine: invokes the view's callback of the type off the SWT thread, with Params
     * that answer each text with its method's name, and an Action that records the answers; does
     * the user's gesture once the dialog is open, inside the dialog's own event loop.
     */
    @SuppressWarnings("unchecked")
    private String answer(Class<?> type, Predicate<Display> gesture) {
        // Copy-on-write, as the Action may be called off the test thread while that thread reads
        // the list.
        List<String> answers = new CopyOnWriteArrayList<>();
        shown = null;
        Display display = shell.getDisplay();
        // Ten seconds, half of Ui's twenty-second wait, so a stuck dialog is closed before that
        // wait would fail.
        long deadline = System.currentTimeMillis() + 10_000;
        // done latches the first true from the gesture so it acts only once; polling goes on until
        // an answer is recorded.
        boolean[] done = {false};
        Runnable[] poll = new Runnable[1];
        // Runs every 20 ms on the display thread and stops rescheduling once any answer exists.
        poll[0] = () -> {
            if (answers.isEmpty() && System.currentTimeMillis() > deadline) {
                // A dialog left open would keep the wait below from failing: close it unanswered.
                Arrays.stream(shell.getShells()).forEach(Shell::dispose);
                press(SWT.ESC);
            } else if (answers.isEmpty()) {
                done[0] = done[0] || gesture.test(display);
                display.timerExec(20, poll[0]);
            }
        };
        display.timerExec(20, poll[0]);
        // Each callback type has a method named on taking Params then Action; the first such
        // method found is used.
        Method on = Arrays.stream(type.getMethods())
                .filter(m -> m.getName().equals("on")).findFirst().get();
        Map<String, Object> values = Map.of("certificates", certificates, "creditCard", CARD,
                "originalProfile", HOME, "profile", WORK);
        // Params methods named in the map return its value; any other returns its own name, so
        // title reads as "title" in the dialog.
        Object params = proxy(on.getParameterTypes()[0],
                (self, m, args) -> values.getOrDefault(m.getName(), m.getName()));
        // Each Action call records its name, plus a space and its first argument when it has
        // arguments: select with 1 becomes "select 1".
        Object action = proxy(on.getParameterTypes()[1],
                (self, m, args) -> answers.add(m.getName() + (args == null ? "" : " " + args[0])));
        // The result is not awaited; the test thread dispatches events below until the Action has
        // recorded something.
        browser.invoke((Class<Object>) type, callback -> {
            try {
                return on.invoke(callback, params, action);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        Ui.waitUntil(() -> !answers.isEmpty());
        // More than one answer would be joined with commas and fail the caller's equality check.
        return String.join(",", answers);
    }

    /** A gesture on the dialog shell of the view's shell, once that has the focus. */
    private Predicate<Display> dialog(Consumer<Shell> gesture) {
        return display -> {
            Control focus = display.getFocusControl();
            // Only a focused shell whose parent is the view's shell is the dialog; until then the
            // poll tries again.
            if (focus == null || focus.getShell().getParent() != shell) {
                return false;
            }
            // Gathers every non-empty text depth-first, shell title first, and joins them with
            // bars; a combo adds its items joined with commas.
            shown = controls(focus.getShell()).stream()
                    .map(c -> c instanceof Shell ? ((Shell) c).getText()
                            : c instanceof Label ? ((Label) c).getText()
                            : c instanceof Button ? ((Button) c).getText()
                            : c instanceof Text ? ((Text) c).getText()
                            : c instanceof Combo ? String.join(",", ((Combo) c).getItems()) : "")
                    .filter(text -> !text.isEmpty()).collect(Collectors.joining("|"));
            gesture.accept(focus.getShell());
            return true;
        };
    }

    /** Presses the keys on the GTK message box that SWT's MessageBox opens, once it is active. */
    private Predicate<Display> messageBox(int... keys) {
        return display -> {
            // SWT's MessageBox opens a native GTK window with no SWT controls to read, so it is
            // looked up among GTK's top-level windows.
            long list = GTK.gtk_window_list_toplevels();
            // The loop stops once shown is set, which happens only after the keys are sent.
            for (long item = list; item != 0 && shown == null; item = OS.g_list_next(item)) {
                long window = OS.g_list_data(item);
                if (string(OS.G_OBJECT_TYPE_NAME(window)).equals("GtkMessageDialog")) {
                    if (GTK.gtk_window_is_active(window)) {
                        shown = property(window, "text") + "|" + property(window, "secondary-text");
                        Arrays.stream(keys).forEach(DialogCallbacksTest::press);
                    } else {
                        // Posted keys reach only the active window, so an inactive box is asked to
                        // take focus and handled on a later poll.
                        GDK.gdk_window_focus(GTK3.gtk_widget_get_window(window), 0);
                    }
                }
            }
            // Frees the list GTK returned; the windows it pointed to stay untouched.
            OS.g_list_free(list);
            return shown != null;
        };
    }

    private static String property(long object, String name) {
        long[] value = new long[1];
        // The variadic property list ends with 0; the string pointer lands in value[0].
        OS.g_object_get(object, Converter.javaStringToCString(name), value, 0);
        // The true flag frees the C string that g_object_get copied out.
        return Converter.cCharPtrToJavaString(value[0], true);
    }

    private static String string(long chars) {
        // GLib owns type names, so this string is not freed.
        return Converter.cCharPtrToJavaString(chars, false);
    }

    private static List<Control> controls(Control control) {
        // Depth-first: each control comes before its children, which gives the order used by find
        // and by the shown texts.
        List<Control> result = new ArrayList<>(List.of(control));
        if (control instanceof Composite) {
            Arrays.stream(((Composite) control).getChildren())
                    .forEach(child -> result.addAll(controls(child)));
        }
        return result;
    }

    private static <T> T find(Shell dialog, Class<T> type) {
        // Takes the first match in that order and throws NoSuchElementException when there is
        // none.
        return type.cast(controls(dialog).stream().filter(type::isInstance).findFirst().get());
    }

    private static void press(int key) {
        // One Event is reused for the key down and the key up, each posted to the display's queue
        // so the focused control gets it as if typed.
        Event event = new Event();
        event.keyCode = key;
        // The keys used here (Enter, Escape, Tab) equal their own characters, so the code doubles
        // as the character.
        event.character = (char) key;
        for (int type : new int[]{SWT.KeyDown, SWT.KeyUp}) {
            event.type = type;
            Display.getCurrent().post(event);
        }
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        // The proxy answers each call on its interface through the handler, using the interface's
        // own loader.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** A certificate of DER bytes that the JDK's keytool makes in the directory. */
    private static List<Certificate> certificate(Path dir) throws Exception {
        // Creates an EC key pair with subject CN=Client in a fresh keystore, exports its
        // certificate as DER and reads the bytes back.
        Path der = dir.resolve("c.der");
        keytool(dir, "-genkeypair", "-keyalg", "EC", "-dname", "CN=Client");
        keytool(dir, "-exportcert", "-file", der.toString());
        return List.of(Certificate.of(Files.readAllBytes(der)));
    }

    private static void keytool(Path dir, String... command) throws Exception {
        // Runs the keytool of the JDK running the tests, adding a fixed alias, store password and
        // keystore in the directory to each command.
        List<String> line = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        line.addAll(List.of(command));
        line.addAll(List.of("-alias", "a", "-storepass", "secret",
                "-keystore", dir.resolve("ks").toString()));
        // A nonzero exit from keytool fails the test.
        assertEquals(0, new ProcessBuilder(line).inheritIO().start().waitFor());
    }
}
