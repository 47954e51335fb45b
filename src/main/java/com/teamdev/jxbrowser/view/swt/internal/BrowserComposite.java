package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A base for {@linkplain RenderingMode#OFF_SCREEN off-screen} and
 * {@linkplain RenderingMode#HARDWARE_ACCELERATED accelerated} rendering composites.
 */
public abstract class BrowserComposite extends Canvas {

    private final BrowserWidget browserWidget;

    private final ShellListeners shellListeners;
    private final DisplayWatcher displayWatcher;
    private final AppearanceDetector appearanceDetector;
    private final FirstAppearanceDetector firstAppearanceDetector;
    private Shell lastKnownShell;

    /**
     * Creates a {@code BrowserComposite} for the given {@link BrowserView} with configuration
     * specified in the {@link BrowserWidget}.
     *
     * <p>The {@link BrowserComposite} depends on the {@linkplain RenderingMode} setting
     * from the {@code BrowserWidget}.
     *
     * @param browserView   a View to which the created composite will belong
     * @param browserWidget the browser widget configuration
     * @return a composite according to the configuration
     */
    public static BrowserComposite create(BrowserView browserView, BrowserWidget browserWidget) {
        Preconditions.checkNotNull(browserView);
        Preconditions.checkNotNull(browserWidget);

        // On macOS the IOSurface widget is used whatever the rendering mode is.
        if (Environment.isMac()) {
            return new IoSurfaceRenderWidget(browserView, browserWidget);
        }

        RenderingMode renderingMode = browserWidget.browser().renderingMode();
        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new GraphicsRenderWidget(browserView, browserWidget);
        } else if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            return new WindowedWidget(browserView, browserWidget);
        } else {
            // Any rendering mode other than the two above fails here.
            throw new IllegalArgumentException("Unsupported rendering mode");
        }
    }

    /**
     * This constructor doesn't attach shellListeners or displayWatcher; onShellChanged attaches
     * them to the new shell. lastKnownShell starts as the parent's shell, so onHierarchyChanged
     * reacts only when the shell really differs.
     */
    BrowserComposite(Composite parent, int style, BrowserWidget browserWidget) {
        super(parent, style);
        this.browserWidget = browserWidget;

        appearanceDetector = new AppearanceDetector(this);
        appearanceDetector.startEventProcessing();

        firstAppearanceDetector = new FirstAppearanceDetector(this);
        firstAppearanceDetector.startEventProcessing();

        shellListeners = new ShellListeners(this);
        displayWatcher = DisplayWatcher.newInstance(this::onMovedToDisplay);
        lastKnownShell = parent.getShell();
    }

    abstract void showRenderWidget();

    abstract void hideRenderWidget();

    abstract void notifyBoundsUpdated();

    @Override
    public final void reskin(int flags) {
        super.reskin(flags);
        // Detect hierarchy changes to find out when the Shell has changed.
        onHierarchyChanged();
    }

    /**
     * Shells are compared by identity. lastKnownShell is updated inside the deferred task, not
     * here.
     */
    void onHierarchyChanged() {
        Shell currentShell = getShell();
        if (lastKnownShell != currentShell) {
            SafeExecutor.asyncExec(this, () -> {
                lastKnownShell = currentShell;
                onShellChanged();
            });
        }
    }

    /**
     * Overrides must call super, or the browser never learns the id of the new display.
     */
    @OverridingMethodsMustInvokeSuper
    void onMovedToDisplay(Display display) {
        browserWidget.displayId(display.id());
    }

    @OverridingMethodsMustInvokeSuper
    private void onShellChanged() {
        Shell newShell = getShell();
        shellListeners.detach();
        shellListeners.attach(newShell);

        displayWatcher.detach();
        displayWatcher.attach(new NativeAwareShell(newShell));
    }

    /**
     * Stops the two appearance detectors started in the constructor.
     */
    void close() {
        appearanceDetector.stopEventProcessing();
        firstAppearanceDetector.stopEventProcessing();
    }

    ShellListeners shellListeners() {
        return shellListeners;
    }

    public BrowserWidget browserWidget() {
        return browserWidget;
    }

    DisplayWatcher displayWatcher() {
        return displayWatcher;
    }

    /**
     * Enables drag and drop.
     */
    public abstract void enableDragAndDrop();

    /**
     * Disables drag and drop.
     */
    public abstract void disableDragAndDrop();
}
