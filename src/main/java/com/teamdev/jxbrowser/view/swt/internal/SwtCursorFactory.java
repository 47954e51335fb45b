/*
 * Creates SWT cursors on one Device for the CursorFactory base class. It makes three kinds:
 * standard SWT cursor styles, built-in cursors decoded from image resources with a hotspot, and
 * custom cursors from a Bitmap. Every cursor it creates is added to one list, and disposeCursors
 * walks that list to free the native cursors.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.CursorFactory;
import com.teamdev.jxbrowser.view.swt.graphics.BitmapImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Resource;

/**
 * Factory for {@link Cursor}s on the SWT platform.
 */
@ParametersAreNonnullByDefault
final class SwtCursorFactory extends CursorFactory<Cursor, Integer> {

    private final Device device;
    /**
     * Holds each cursor made by this factory, since SWT cursors keep native resources until
     * disposed.
     */
    private final List<Cursor> cursors;

    private SwtCursorFactory(Device device) {
        // Built-in cursor data comes from BuiltInCursors.instance(), and builtInCursor turns an
        // entry into a cursor.
        super(BuiltInCursors.instance());
        this.device = device;
        this.cursors = new ArrayList<>();
    }

    /**
     * Create a cursor factory for the specified device.
     */
    static SwtCursorFactory forDevice(Device device) {
        // Rejects a null device at creation, before any cursor is built on it.
        Preconditions.checkNotNull(device);
        return new SwtCursorFactory(device);
    }

    @Override
    protected Cursor toolkitCursor(Integer cursorStyle) {
        // cursorStyle is an SWT cursor constant such as SWT.CURSOR_ARROW.
        Cursor cursor = new Cursor(device, cursorStyle);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    protected Cursor builtInCursor(com.teamdev.jxbrowser.ui.internal.BuiltInCursors.BuiltInCursorData data) {
        ImageData imageData;
        // try-with-resources closes the resource stream whether or not the image decodes.
        try (InputStream stream = data.resourceAsStream()) {
            imageData = new ImageData(stream);
        } catch (IOException e) {
            // A failed read is rethrown unchecked, since the overriding method declares no checked
            // exception.
            throw new UncheckedIOException(e);
        }
        Point hotspot = data.hotspot();
        return createCursor(hotspot, imageData);
    }

    @Override
    protected Cursor customCursor(Bitmap bitmap, Point hotspot) {
        Image cursorImage = BitmapImage.toToolkit(device, bitmap);
        // The image is needed only for its data, so it is freed at once.
        ImageData imageData = cursorImage.getImageData();
        cursorImage.dispose();
        return createCursor(hotspot, imageData);
    }

    private Cursor createCursor(Point hotspot, ImageData imageData) {
        // The hotspot is the pixel of the image that marks the pointer position, for example (0,
        // 0) for the top-left corner.
        Cursor cursor = new Cursor(device, imageData, hotspot.x(), hotspot.y());
        cursors.add(cursor);
        return cursor;
    }

    @Override
    protected Cursor defaultCursor() {
        // Goes through toolkitCursor, so the arrow cursor is also tracked and disposed.
        return toolkitCursor(SWT.CURSOR_ARROW);
    }

    /**
     * Disposes of all {@link Cursor}s created by this factory.
     */
    void disposeCursors() {
        // Any cursor handed out by this factory is disposed here and must not be used afterwards.
        cursors.forEach(Resource::dispose);
    }
}
