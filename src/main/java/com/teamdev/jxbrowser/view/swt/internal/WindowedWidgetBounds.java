/*
 * Computes where a windowed widget sits inside its shell and on the screen, and keeps the two
 * rectangles as an immutable pair. calculateFor scales the widget's SWT bounds through
 * DpiAwareRectangle, then uses that scaled width and height for both rectangles; the screen
 * rectangle takes its origin from toDisplay(0, 0).
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.ui.Rect;

import org.eclipse.swt.graphics.Point;

/**
 * The bounds of {@linkplain WindowedWidget} on the screen and in its window.
 */
final class WindowedWidgetBounds {

    private final Rect inScreen;
    private final Rect inWindow;

    private WindowedWidgetBounds(Rect inScreen, Rect inWindow) {
        this.inWindow = inWindow;
        this.inScreen = inScreen;
    }

    static WindowedWidgetBounds calculateFor(WindowedWidget widget, double scaleFactor) {
        DpiAwareRectangle widgetBounds = new DpiAwareRectangle(widget.getBounds(),
                                                               widget.getDisplay(),
                                                               scaleFactor);
        Rect boundsInShell =
                Rect.of(widgetBounds.x(), widgetBounds.y(), widgetBounds.width(), widgetBounds.height());

        // Maps the widget's own top-left corner to display coordinates; unlike the size, this
        // point is not passed through the scale factor.
        Point locationOnScreen = widget.toDisplay(0, 0);
        Rect boundsInScreen =
                Rect.of(locationOnScreen.x, locationOnScreen.y, widgetBounds.width(), widgetBounds.height());

        return new WindowedWidgetBounds(boundsInScreen, boundsInShell);
    }

    Rect inScreen() {
        return inScreen;
    }

    Rect inWindow() {
        return inWindow;
    }
}
