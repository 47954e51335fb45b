/*
 * Tests drag and drop on an off-screen BrowserView in both directions: SWT data dropped into the
 * page, and drags the page starts leaving the view. openView waits until the canvas has a
 * DropTarget. The tests then call the listeners of the DropTarget and DragSource directly, with
 * events built by reflection around SWT's package-private DNDEvent, and check the calls the
 * browser widget records. The transfers' javaToNative and nativeToJava are also called
 * reflectively, to fill and read TransferData as SWT would. One part of the tests drives a real
 * drag between two shells with xdotool.
 */
package com.teamdev.jxbrowser.view.swt.internal.dnd;

import static com.teamdev.jxbrowser.browser.internal.NativeEventListener.EventInterceptor.MouseEventType.PRESS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.NativeEventListener.EventInterceptor;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Recorder.Call;
import com.teamdev.jxbrowser.net.internal.rpc.File;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.Ui;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.dnd.URLTransfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DragAndDropSupportTest {

    private Engine engine;
    private BrowserWidget widget;
    private Shell shell;
    private Control canvas;

    @BeforeEach
    void openView() {
        engine = Engine.newInstance(RenderingMode.OFF_SCREEN);
        BrowserImpl browser = (BrowserImpl) engine.newBrowser();
        widget = browser.widget();
        shell = new Shell(Ui.display());
        shell.setLayout(new FillLayout());
        BrowserView view = BrowserView.newInstance(shell, browser);
        shell.setBounds(40, 40, 240, 160);
        shell.open();
        canvas = view.getChildren()[0];
        // The view sets up its DropTarget only after the shell opens, so the tests wait for it
        // here.
        Ui.waitUntil(() -> canvas.getData(DND.DROP_TARGET_KEY) != null);
    }

    @AfterEach
    void close() {
        shell.dispose();
        engine.close();
    }

    @Test
    void dropsSwtDataIntoThePage() throws Exception {
        // Each flag index from 0 to 4 matches the position of the dropped field in
        // text|html|url|files|custom.
        assertEquals("text||||[]", drop(TextTransfer.getInstance(), "text", 0));
        assertEquals("|<b>b</b>|||[]", drop(HTMLTransfer.getInstance(), "<b>b</b>", 1));
        assertEquals("||https://a.b/||[]", drop(URLTransfer.getInstance(), "https://a.b/", 2));
        assertEquals("|||/tmp/a.txt|[]",
                     drop(FileTransfer.getInstance(), new String[] {"/tmp/a.txt"}, 3));
        // Custom data is printed with Arrays.toString, so the bytes 1 and 2 show as [1, 2].
        assertEquals("||||[1, 2]",
                     drop(CustomDataType.CustomDataTransfer.getInstance(), new byte[] {1, 2}, 4));

        DropTargetListener listener = dropListener();
        // dropEvent puts the canvas point (10, 20) into screen coordinates, so the recorded point
        // maps back to (10, 20) even when there is no data type.
        listener.dragOver(dropEvent(null));
        assertEquals(Point.of(10, 20), last("dragOver").arg(0));
        listener.dragLeave(dropEvent(null));
        assertEquals(1, widget.received("dragLeave").size());

        // A real drag from a source that allows only copying drops into the page as a copy.
        Shell other = new Shell(shell.getDisplay());
        other.setBounds(300, 40, 120, 80);
        other.open();
        // The source allows only copying, so the finished drag must report DROP_COPY.
        DragSource copyOnly = new DragSource(other, DND.DROP_COPY);
        copyOnly.setTransfer(TextTransfer.getInstance());
        // -1 means the drag has not finished; dragFinished overwrites it with the final operation.
        int[] operation = {-1};
        copyOnly.addDragListener(new DragSourceAdapter() {
            @Override
            public void dragSetData(DragSourceEvent event) {
                event.data = "copied";
            }

            @Override
            public void dragFinished(DragSourceEvent event) {
                operation[0] = event.detail;
            }
        });
        org.eclipse.swt.graphics.Point from = other.toDisplay(60, 40);
        org.eclipse.swt.graphics.Point to = canvas.toDisplay(100, 60);
        // The pointer goes back, as X without a window manager gives focus to the window under it.
        org.eclipse.swt.graphics.Point back = shell.getDisplay().getCursorLocation();
        // The script presses at the source, moves 20 pixels left to start a drag, moves 5 pixels
        // past the target and then onto it, and releases. The sleeps give the drag events time to
        // arrive.
        Process xdotool = new ProcessBuilder("sh", "-c", String.format(
                "xdotool mousemove %d %d mousedown 1 sleep 0.3 mousemove %d %d sleep 0.3"
                + " mousemove %d %d sleep 0.3 mousemove %d %d sleep 0.3 mouseup 1 mousemove %d %d",
                from.x, from.y, from.x - 20, from.y, to.x + 5, to.y, to.x, to.y, back.x, back.y))
                .start();
        // The test waits for both the script to exit and the drag to finish.
        Ui.waitUntil(() -> !xdotool.isAlive() && operation[0] != -1);
        assertEquals(DND.DROP_COPY, operation[0]);
        assertEquals("copied", ((DropData) last("drop").arg(0)).getText());
        other.dispose();
    }

    @Test
    void dragsThePageDataOutOfTheView() throws Exception {
        DragSource source =
                startDrag(DropData.newBuilder().setText("text").setUrl("https://a.b/").build());
        // A drag with text and a URL offers exactly these two transfers, in this order.
        assertArrayEquals(new Transfer[] {TextTransfer.getInstance(), URLTransfer.getInstance()},
                          source.getTransfer());
        DragSourceListener listener = source.getDragListeners()[0];
        assertEquals("text", handOver(listener, TextTransfer.getInstance()));
        assertEquals("https://a.b/", handOver(listener, URLTransfer.getInstance()));

        EventInterceptor interceptor = widget.nativeEventListener().get().interceptor();
        NativeMouseEvent duringDrag = NativeMouseEvent.newBuilder().build();
        NativeMouseEvent afterDrag = NativeMouseEvent.newBuilder().build();
        // A press that comes in during the drag is swallowed, while one after dragFinished is
        // dispatched to the widget.
        interceptor.intercept(duringDrag, PRESS);
        // Finishing the drag sends dragEnded and removes the DragSource from the canvas.
        listener.dragFinished(dragEvent(null));
        assertEquals(1, widget.received("dragEnded").size());
        assertNull(canvas.getData(DND.DRAG_SOURCE_KEY));
        interceptor.intercept(afterDrag, PRESS);
        Ui.waitUntil(() -> dispatched().contains(afterDrag));
        assertFalse(dispatched().contains(duringDrag));

        source = startDrag(DropData.newBuilder().build());
        // A drag with no data still gets a source, using only EmptyDataTransfer.
        assertArrayEquals(new Transfer[] {EmptyDataTransfer.getInstance()}, source.getTransfer());

        // Files leave the page as their paths; a release before SWT starts its drag ends it.
        source = startDrag(DropData.newBuilder()
                                   .addFile(File.newBuilder().setFilePath("/tmp/a.txt").build())
                                   .build());
        assertArrayEquals(new String[] {"/tmp/a.txt"},
                          (String[]) handOver(source.getDragListeners()[0],
                                              FileTransfer.getInstance()));
        // A mouse-up before SWT starts its own drag ends the page's drag, which is why dragEnded
        // now counts two.
        canvas.notifyListeners(SWT.MouseUp, new Event());
        assertEquals(2, widget.received("dragEnded").size());
        assertNull(canvas.getData(DND.DRAG_SOURCE_KEY));
        NativeMouseEvent afterRelease = NativeMouseEvent.newBuilder().build();
        interceptor.intercept(afterRelease, PRESS);
        Ui.waitUntil(() -> dispatched().contains(afterRelease));
    }

    /**
     * Drags the value in over the view and drops it at (10, 20); checks the metadata has only the
     * flag at the index, and returns the dropped text|html|url|files|custom data.
     */
    private String drop(Transfer transfer, Object value, int flag) throws Exception {
        // The first supported type of the transfer is used as the data type for both the drag and
        // the drop.
        TransferData data = transfer.getSupportedTypes()[0];
        call(transfer, "javaToNative", value, data);
        DropTargetListener listener = dropListener();
        DropTargetEvent enter = dropEvent(data);
        // The view turns DROP_DEFAULT into DROP_COPY when the drag enters.
        enter.detail = DND.DROP_DEFAULT;
        listener.dragEnter(enter);
        assertEquals(DND.DROP_COPY, enter.detail);
        DropMetadata m = (DropMetadata) last("dragEnter").arg(0);
        // Arrays.asList gives a fixed-size list that can still be set. A flag of 2 gives [false,
        // false, true, false, false], meaning only a URL.
        List<Boolean> flags = Arrays.asList(false, false, false, false, false);
        flags.set(flag, true);
        assertEquals(flags, List.of(m.getContainsText(), m.getContainsHtml(), m.getContainsUrl(),
                                    m.getContainsFiles(), m.getContainsCustomData()));
        assertEquals(Point.of(10, 20), last("dragEnter").arg(1));

        listener.drop(dropEvent(data));
        assertEquals(Point.of(10, 20), last("drop").arg(1));
        DropData d = (DropData) last("drop").arg(0);
        // File paths are joined with commas, which gives an empty string when there are no files.
        String files = d.getFileList().stream().map(f -> f.getFilePath())
                        .collect(Collectors.joining(","));
        return String.join("|", d.getText(), d.getHtml(), d.getUrl(), files,
                           Arrays.toString(d.getCustomData()));
    }

    private DropTargetListener dropListener() {
        // The view's listener is taken to be the first one registered on the DropTarget.
        return ((DropTarget) canvas.getData(DND.DROP_TARGET_KEY)).getDropListeners()[0];
    }

    /**
     * Plays the page starting a drag of the data, and returns the drag source the view made.
     */
    private DragSource startDrag(DropData data) {
        StartDrag.Request request = StartDrag.Request.newBuilder().setDropData(data).build();
        // A source from an earlier, unfinished drag may still be set, so the wait below needs a
        // different one.
        Object before = canvas.getData(DND.DRAG_SOURCE_KEY);
        Ui.await(widget.invoke(StartDragCallback.class, callback -> callback.on(request)));
        Ui.waitUntil(() -> canvas.getData(DND.DRAG_SOURCE_KEY) != null
                           && canvas.getData(DND.DRAG_SOURCE_KEY) != before);
        return (DragSource) canvas.getData(DND.DRAG_SOURCE_KEY);
    }

    /**
     * Asks the drag source for its data of the transfer, and converts it as SWT does for a drop.
     */
    private Object handOver(DragSourceListener listener, Transfer transfer) throws Exception {
        DragSourceEvent event = dragEvent(transfer.getSupportedTypes()[0]);
        listener.dragSetData(event);
        // Running the data through javaToNative and then nativeToJava makes the same round trip a
        // real drop would.
        call(transfer, "javaToNative", event.data, event.dataType);
        return call(transfer, "nativeToJava", event.dataType);
    }

    /**
     * Calls the transfer's conversion, which is public in the concrete transfers only.
     */
    private static Object call(Transfer transfer, String name, Object... args) throws Exception {
        // The first public method with a matching name is invoked; getMethods lists only public
        // methods.
        return Arrays.stream(transfer.getClass().getMethods())
                     .filter(method -> method.getName().equals(name))
                     .findFirst().get().invoke(transfer, args);
    }

    private DropTargetEvent dropEvent(TransferData data) throws Exception {
        // DropTargetEvent's public constructor wraps a DNDEvent.
        DropTargetEvent event =
                (DropTargetEvent) DropTargetEvent.class.getConstructors()[0].newInstance(dndEvent());
        // Stores the canvas point (10, 20) as screen coordinates, as a real DND event carries
        // them.
        org.eclipse.swt.graphics.Point onScreen = canvas.toDisplay(10, 20);
        event.x = onScreen.x;
        event.y = onScreen.y;
        event.currentDataType = data;
        event.dataTypes = new TransferData[] {data};
        return event;
    }

    private DragSourceEvent dragEvent(TransferData data) throws Exception {
        DragSourceEvent event =
                (DragSourceEvent) DragSourceEvent.class.getConstructors()[0].newInstance(dndEvent());
        event.dataType = data;
        return event;
    }

    /**
     * SWT's own event of drag and drop, which is package-private.
     */
    private Event dndEvent() throws Exception {
        Constructor<?> constructor =
                Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
        constructor.setAccessible(true);
        Event event = (Event) constructor.newInstance();
        // The event's widget is the canvas, so SWT can relate the event to the view.
        event.widget = canvas;
        return event;
    }

    private Call last(String name) {
        List<Call> calls = widget.received(name);
        // Returns the newest call of that name; it throws if there was none.
        return calls.get(calls.size() - 1);
    }

    private List<Object> dispatched() {
        // Takes the first argument of each dispatch call, which is the native event sent to the
        // browser.
        return widget.received("dispatch").stream().map(call -> call.arg(0))
                     .collect(Collectors.toList());
    }
}
