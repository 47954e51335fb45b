/*
 * Embeds a Browser in an SWT Composite: the constructor checks and casts the browser, builds the
 * SWT dialog-based default callbacks, fills the view with a BrowserComposite made from the
 * browser's native widget, and subscribes to BrowserClosed so that everything it set up is undone
 * when the browser closes. Suggestion processing and callback registration start only after that
 * close handler is in place. The view's preferred size is whatever size was last set through
 * setSize or setBounds. Drag and drop calls go to both the browser and the composite.
 */
package com.teamdev.jxbrowser.view.swt;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.platform.win.MessageLoopHelper;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swt.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenExternalAppCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultRequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveCreditCardCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveFileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSavePasswordCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultStartCaptureSessionCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultUpdatePasswordCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultUpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.swt.callback.internal.DefaultShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.swt.callback.internal.DefaultShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.view.swt.internal.BrowserComposite;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.menu.SuggestionsListener;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Use this class for embedding a Web browser into a Java application.
 *
 * <p>The following example demonstrates how to display a Web browser in your application:
 *
 * <pre>{@code
 *  Engine engine = Engine.newInstance(HARDWARE_ACCELERATED);
 *  Browser browser = engine.newBrowser();
 *
 *  Display display = new Display();
 *  Shell shell = new Shell(display);
 *  shell.setLayout(new FillLayout());
 *
 *  BrowserView view = BrowserView.newInstance(shell, browser);
 *
 *  browser.navigation().loadUrl("http://www.google.com");
 *
 *  shell.open();
 *  while (!shell.isDisposed()) {
 *      if (!display.readAndDispatch()) {
 *          display.sleep();
 *      }
 *  }
 *  display.dispose();
 *  engine.close();
 * }</pre>
 */
public final class BrowserView extends Composite {

    /**
     * Holds the constructor argument cast to BrowserImpl, so a Browser of any other class fails
     * the constructor with ClassCastException.
     */
    private final BrowserImpl browser;
    /**
     * Created after browserComposite has been assigned, though its methods also guard against a
     * null composite.
     */
    private final DragAndDrop dragAndDrop;

    /**
     * Built before the composite exists, registered at the end of the constructor and unregistered
     * by the BrowserClosed handler.
     */
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * Disposed asynchronously on the UI thread when the browser closes.
     */
    private final BrowserComposite browserComposite;

    /**
     * Kept in a field because the close handler unsubscribes itself through it, and a lambda
     * cannot read the local variable it is assigning.
     */
    private Subscription onBrowserClosed;

    /**
     * Last width and height given to setSize or setBounds. Both stay 0 until one of them is
     * called, and computeSize returns them.
     */
    private int width;
    private int height;

    /**
     * The only way to create a view, because the constructor is private.
     */
    public static BrowserView newInstance(Composite parent, Browser browser) {
        return new BrowserView(parent, browser);
    }

    private BrowserView(Composite parent, Browser browser) {
        super(parent, 0);

        Logger.debug("UI Toolkit: SWT");

        // Used here only for the debug log; isMacNativeInput reads the same property again when
        // deciding on the macOS text-replacement callback.
        boolean nativeInputMethod = Boolean.getBoolean("jxbrowser.native.input.enabled");
        Logger.debug(String.format("Input method: %s", nativeInputMethod ? "native" : "Java"));

        // Rejects null before the cast below.
        Preconditions.checkNotNull(browser);

        this.browser = (BrowserImpl) browser;

        // Building the callbacks also registers the macOS text-replacement callback as a side
        // effect, before the composite is created.
        this.defaultCallbacks = defaultCallbacks();

        // Let the internal implementation know about the instance of the thread
        // that will handle all the messages.
        if (MessageLoopHelper.isSupported()) {
            // Marks the thread that runs this constructor.
            MessageLoopHelper.markAsMessageLoopThread();
        }

        // FillLayout makes the single child composite cover the whole view.
        setLayout(new FillLayout());

        BrowserWidget widget = widget();
        browserComposite = BrowserComposite.create(this, widget);

        SuggestionsListener suggestionsListener = new SuggestionsListener(browser);
        // On close, the handler disposes the composite through SafeExecutor, unregisters the
        // default callbacks, removes the macOS callback, stops suggestion events and then drops
        // its own subscription, so it runs at most once.
        onBrowserClosed = browser.on(BrowserClosed.class, event -> {
            SafeExecutor.asyncExec(this, browserComposite::dispose);
            defaultCallbacks.unregister();
            unregisterTextCompletionCallbackIfNecessary();
            suggestionsListener.stopEventsProcessing();
            onBrowserClosed.unsubscribe();
        });
        dragAndDrop = new DragAndDropSupport();

        // Started only after the close handler exists, so that handler can always stop it.
        suggestionsListener.startEventsProcessing();

        // Registered last, once the view and its composite are fully set up.
        defaultCallbacks.register();
    }

    private BrowserWidget widget() {
        return browser.widget();
    }

    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        // Runs before the list is built, so on macOS with native input the callback is already set
        // on the browser when this method returns.
        registerTextCompletionCallbackIfNecessary();

        // The popup callback returns Response.create() for every request. Each other entry is a
        // dialog-backed callback tied to this view, except the print and capture-session
        // callbacks, which take no view.
        return DefaultCallbacks.<BrowserCallback>of(browser)
                .add((CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                .add(new DefaultAlertCallback(this))
                .add(new DefaultBeforeFormRepostCallback(this))
                .add(new DefaultBeforeUnloadCallback(this))
                .add(new DefaultConfirmCallback(this))
                .add(new DefaultOpenFileCallback(this))
                .add(new DefaultOpenFilesCallback(this))
                .add(new DefaultOpenFolderCallback(this))
                .add(new DefaultSaveFileCallback(this))
                .add(new DefaultOpenPopupCallback(this))
                .add(new DefaultPrintCallback())
                .add(new DefaultPromptCallback(this))
                .add(new DefaultSaveAsPdfCallback(this))
                .add(new DefaultSelectClientCertificateCallback(this))
                .add(new DefaultSelectColorCallback(this))
                .add(new DefaultShowContextMenuCallback(this))
                .add(new DefaultStartDownloadCallback(this))
                .add(new DefaultStartCaptureSessionCallback())
                .add(new DefaultOpenExternalAppCallback(this))
                .add(new DefaultShowSuggestionsCallback(this))
                .add(new DefaultSavePasswordCallback(this))
                .add(new DefaultUpdatePasswordCallback(this))
                .add(new DefaultSaveCreditCardCallback(this))
                .add(new DefaultSaveUserDataProfileCallback(this))
                .add(new DefaultUpdateUserDataProfileCallback(this))
                .add(new DefaultRequestPdfDocumentPasswordCallback(this))
                .add(new DefaultShowTextReplacementMenuCallback(this))
                .build();
    }

    /**
     * Registers {@link ShowTextReplacementMenuCallback} enabling default support of macOS native
     * follow-up suggestions provided by the internal Web browser engine based on the text
     * that user typed in a HTML text field of the loaded Web page.
     */
    private void registerTextCompletionCallbackIfNecessary() {
        // Both conditions must hold: running on macOS and the native input property set to true.
        if (isMacNativeInput()) {
            browser.set(ShowTextReplacementMenuCallback.class,
                    new DefaultShowTextReplacementMenuCallback(this));
        }
    }

    /**
     * Unregisters {@link ShowTextReplacementMenuCallback}.
     */
    private void unregisterTextCompletionCallbackIfNecessary() {
        if (isMacNativeInput()) {
            // Uses the same test as registration, so the callback is removed only in the case
            // where it was set.
            browser.remove(ShowTextReplacementMenuCallback.class);
        }
    }

    /**
     * Indicates whether native input is enabled and currently using in this Web browser view
     * on macOS.
     */
    private boolean isMacNativeInput() {
        // Reads the system property on every call rather than caching it.
        return Environment.isMac() && Boolean.getBoolean("jxbrowser.native.input.enabled");
    }

    /**
     * Returns the {@link Browser} rendered in this view.
     *
     * @see BrowserView
     */
    public Browser getBrowser() {
        // Returns the same instance passed to newInstance.
        return browser;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // checkWidget throws if the view is disposed or this is not its UI thread. The hints and
        // the changed flag are ignored: after setSize(800, 600), computeSize(SWT.DEFAULT,
        // SWT.DEFAULT, true) returns (800, 600), and before any size is set it returns (0, 0).
        checkWidget();
        return new Point(width, height);
    }

    @Override
    public void setSize(int width, int height) {
        // The superclass is updated first, then the size is recorded for computeSize.
        super.setSize(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Only the width and height are recorded; x and y do not affect computeSize.
        super.setBounds(x, y, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(Rectangle rectangle) {
        // Same recording as the int overload, taking the width and height from the rectangle.
        super.setBounds(rectangle);
        this.width = rectangle.width;
        this.height = rectangle.height;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Visibility is passed to the hosted composite explicitly as well.
        browserComposite.setVisible(visible);
    }

    /**
     * Returns the same instance on every call.
     */
    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    /**
     * Reads browser and browserComposite from the enclosing view each time it is called, so it
     * always acts on the current view state.
     */
    private class DragAndDropSupport implements DragAndDrop {

        @Override
        public void enable() {
            // Enabling turns on the browser side first and then the composite; disable does the
            // same steps in reverse order.
            browser.dragAndDrop().enable();
            if (browserComposite != null) {
                browserComposite.enableDragAndDrop();
            }
        }

        @Override
        public void disable() {
            if (browserComposite != null) {
                browserComposite.disableDragAndDrop();
            }
            browser.dragAndDrop().disable();
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        public boolean isEnabled() {
            // Reports only the browser's state, queried synchronously; the composite's
            // drag-and-drop state is not consulted.
            return browser.dragAndDrop().isEnabledSync();
        }
    }
}
