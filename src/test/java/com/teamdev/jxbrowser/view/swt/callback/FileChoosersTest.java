/*
 * Drives each file chooser the SWT view opens for a browser callback and checks what the
 * callback's action receives. Every test builds the callback's parameters, then calls choose.
 * choose starts a shell of xdotool commands that waits for the chooser window of this process by
 * its title and types into it, invokes the callback on the browser, and returns what the action
 * got. A Path or Path array means the chooser confirmed a choice, while "cancel" means Escape
 * closed it. The shell, engine and browser are instance fields, so each test gets its own, opened
 * in openView and released in closeView.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.DownloadTarget;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.Ui;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChoosersTest {

    /**
     * JUnit makes a fresh folder per test, so the choosers list only the files that test creates.
     */
    @TempDir
    Path dir;

    /**
     * Field initialisers run per test instance, so every test gets its own engine and browser.
     */
    private final Engine engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
    /**
     * Cast to BrowserImpl for invoke, which choose uses to run a callback as the engine would.
     */
    private final BrowserImpl browser = (BrowserImpl) engine.newBrowser();
    private final Shell shell = new Shell(Ui.display());

    @BeforeEach
    void openView() {
        // A title of its own keeps the view's window apart from the untitled choosers.
        shell.setText("View");
        shell.setLayout(new FillLayout());
        // The tests depend on this view to answer the invoked callbacks with its choosers.
        BrowserView.newInstance(shell, browser);
        shell.open();
    }

    @AfterEach
    void closeView() {
        // The shell is disposed first, so the view goes while its browser still exists. The engine
        // is closed last.
        shell.dispose();
        engine.close();
    }

    @Test
    void opensAnAcceptedFileOfTheSuggestedFolder() throws IOException {
        // a.png sorts first but fails the txt filter, so the first file that passes is b.txt.
        Files.createFile(dir.resolve("a.png"));
        Files.createFile(dir.resolve("b.txt"));
        OpenFileCallback.Params params = new OpenFileCallback.Params() {
            public String filterDescription() {
                return "Texts";
            }

            public List<String> acceptableExtensions() {
                return List.of("txt");
            }

            public boolean acceptAll() {
                return false;
            }

            public String suggestedDirectory() {
                return dir.toString();
            }
        };
        // Both choose calls share these params. The second run only differs in pressing Escape.
        BiConsumer<OpenFileCallback, OpenFileCallback.Action> call = (c, a) -> c.on(params, a);
        // Once the folder is listed, its first file that passes the filter is selected.
        assertEquals(dir.resolve("b.txt"), choose(OpenFileCallback.class,
                OpenFileCallback.Action.class, call, "Texts", "sleep 1 && xdotool key Return"));
        // Escape closes the chooser with no choice. The action's no-argument method is called, and
        // its name comes back.
        assertEquals("cancel", choose(OpenFileCallback.class,
                OpenFileCallback.Action.class, call, "Texts", "xdotool key Escape"));
    }

    @Test
    void opensTheAcceptedFilesOfTheFolderGoneTo() throws IOException {
        // Of three files only a.txt and c.txt pass the filter, so ctrl+a then Return yields those
        // two, in that order.
        Files.createFile(dir.resolve("a.txt"));
        Files.createFile(dir.resolve("b.png"));
        Files.createFile(dir.resolve("c.txt"));
        OpenFilesCallback.Params params = new OpenFilesCallback.Params() {
            public String filterDescription() {
                return "Texts";
            }

            public List<String> acceptableExtensions() {
                return List.of("txt");
            }
        };
        // The chooser starts in the recent files: the folder is typed, then all it lists is chosen.
        Object files = choose(OpenFilesCallback.class, OpenFilesCallback.Action.class,
                (c, a) -> c.on(params, a), "Texts", "xdotool key ctrl+l && xdotool type "
                + dir + "/ && sleep 1 && xdotool key Return && sleep 1 && xdotool key ctrl+a Return");
        // The cast holds because the action method received the array as its first argument.
        assertArrayEquals(new Path[]{dir.resolve("a.txt"), dir.resolve("c.txt")}, (Path[]) files);
    }

    @Test
    void opensTheFolderNamedInTheSuggestedOne() throws IOException {
        Path folder = Files.createDirectory(dir.resolve("sub"));
        // The method reference serves as the Params, giving dir as the suggested folder.
        BiConsumer<OpenFolderCallback, OpenFolderCallback.Action> call =
                (c, a) -> c.on(dir::toString, a);
        // A relative name resolves in the folder the chooser shows.
        assertEquals(folder, choose(OpenFolderCallback.class, OpenFolderCallback.Action.class,
                call, "", "xdotool key ctrl+l && xdotool type sub/ && xdotool key Return"));
        assertEquals("cancel", choose(OpenFolderCallback.class, OpenFolderCallback.Action.class,
                call, "", "xdotool key Escape"));
    }

    @Test
    void savesUnderTheSuggestedNameInTheSuggestedFolder() throws IOException {
        // Return keeps the suggested name, so the chosen path is notes.txt in dir. The file need
        // not exist beforehand.
        SaveFileCallback.Params params = new SaveFileCallback.Params() {
            public String suggestedFileName() {
                return "notes.txt";
            }

            public List<String> acceptableExtensions() {
                return List.of("txt");
            }

            public boolean acceptAll() {
                return true;
            }

            public String suggestedDirectory() {
                return dir.toString();
            }
        };
        BiConsumer<SaveFileCallback, SaveFileCallback.Action> call = (c, a) -> c.on(params, a);
        assertEquals(dir.resolve("notes.txt"), choose(SaveFileCallback.class,
                SaveFileCallback.Action.class, call, "", "xdotool key Return"));
        assertEquals("cancel", choose(SaveFileCallback.class,
                SaveFileCallback.Action.class, call, "", "xdotool key Escape"));
    }

    @Test
    void savesAsPdfUnderTheSuggestedNameInTheSuggestedFolder() throws IOException {
        // Unlike SaveFileCallback, the suggested folder here is a Path rather than a string.
        SaveAsPdfCallback.Params params = new SaveAsPdfCallback.Params() {
            public String suggestedFileName() {
                return "page.pdf";
            }

            public Path suggestedDirectory() {
                return dir;
            }
        };
        BiConsumer<SaveAsPdfCallback, SaveAsPdfCallback.Action> call = (c, a) -> c.on(params, a);
        assertEquals(dir.resolve("page.pdf"), choose(SaveAsPdfCallback.class,
                SaveAsPdfCallback.Action.class, call, "", "xdotool key Return"));
        assertEquals("cancel", choose(SaveAsPdfCallback.class,
                SaveAsPdfCallback.Action.class, call, "", "xdotool key Escape"));
    }

    @Test
    void downloadsUnderTheSuggestedName() throws IOException {
        // The download target names only a file, with no folder.
        BiConsumer<StartDownloadCallback, StartDownloadCallback.Action> call =
                (c, a) -> c.on(() -> Download.of(DownloadTarget.of("data.csv")), a);
        Object file = choose(StartDownloadCallback.class, StartDownloadCallback.Action.class,
                call, "", "xdotool key Return");
        // Only the file name is checked, since the test does not set the folder the chooser starts
        // in.
        assertEquals(Path.of("data.csv"), ((Path) file).getFileName());
        assertEquals("cancel", choose(StartDownloadCallback.class,
                StartDownloadCallback.Action.class, call, "", "xdotool key Escape"));
    }

    /**
     * Invokes the callback as the engine does and returns what its action got: the path or paths,
     * or the name of the method called. Meanwhile a shell runs the given xdotool commands once the
     * chooser of the given title shows. Should they leave the chooser open, Escape closes it later.
     */
    private <C, A> Object choose(Class<C> type, Class<A> actionType, BiConsumer<C, A> call,
            String title, String commands) throws IOException {
        // Matching this JVM's pid and a title anchored by ^ and $ keeps other windows out, and an
        // empty title matches only untitled ones. The process starts before the callback is
        // invoked, so its search is already waiting when the chooser appears.
        Process xdotool = new ProcessBuilder("sh", "-c", "xdotool search --sync --all --onlyvisible"
                + " --maxdepth 1 --pid " + ProcessHandle.current().pid() + " --name '^" + title
                + "$' windowfocus --sync && " + commands + "; sleep 30; xdotool key Escape").start();
        // Completed by the first action method called. CompletableFuture ignores any later
        // complete, so the first answer stands.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        // One proxy implements every method of the action type. A call with no arguments records
        // the method name, and any other call records its first argument, e.g. cancel() gives
        // "cancel" and a method taking a Path gives that Path.
        A action = actionType.cast(Proxy.newProxyInstance(actionType.getClassLoader(),
                new Class<?>[]{actionType},
                (proxy, method, args) -> answer.complete(args == null ? method.getName() : args[0])));
        // The lambda's return value is unused. Only the call into the callback with the proxy
        // action matters.
        browser.invoke(type, callback -> {
            call.accept(callback, action);
            return null;
        });
        try {
            return Ui.await(answer);
        } finally {
            // Descendants go first, because destroying sh alone would leave a running xdotool or
            // sleep behind. This also cuts short the 30-second Escape fallback once an answer is
            // in.
            xdotool.descendants().forEach(ProcessHandle::destroy);
            xdotool.destroy();
        }
    }
}
