/*
 * Stand-in for the browser core (not the real implementation): the page changed the mouse cursor.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

/**
 * The page asks for another mouse cursor.
 */
public final class CursorChanged {

    private final CursorType cursorType;
    private final Bitmap customBitmap;
    private final Point hotspot;

    private CursorChanged(Builder builder) {
        cursorType = builder.cursorType;
        customBitmap = builder.customBitmap;
        hotspot = builder.hotspot;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The cursor type.
     */
    public CursorType getCursorType() {
        return cursorType;
    }

    /**
     * Whether the message carries the image of a custom cursor.
     */
    public boolean hasCustomBitmap() {
        return customBitmap != null;
    }

    /**
     * The image of a custom cursor, or null when there is none.
     */
    public Bitmap getCustomBitmap() {
        return customBitmap;
    }

    /**
     * The hotspot of a custom cursor, in image pixels.
     */
    public Point getHotspot() {
        return hotspot;
    }

    /**
     * A builder of {@link CursorChanged}.
     */
    public static final class Builder {

        private CursorType cursorType = CursorType.POINTER;
        private Bitmap customBitmap = null;
        private Point hotspot = Point.of(0, 0);

        private Builder() {
        }

        /**
         * Sets the value of {@code cursorType}.
         */
        public Builder setCursorType(CursorType cursorType) {
            this.cursorType = cursorType;
            return this;
        }

        /**
         * Sets the value of {@code customBitmap}.
         */
        public Builder setCustomBitmap(Bitmap customBitmap) {
            this.customBitmap = customBitmap;
            return this;
        }

        /**
         * Sets the value of {@code hotspot}.
         */
        public Builder setHotspot(Point hotspot) {
            this.hotspot = hotspot;
            return this;
        }

        /**
         * Builds the message.
         */
        public CursorChanged build() {
            return new CursorChanged(this);
        }
    }
}
