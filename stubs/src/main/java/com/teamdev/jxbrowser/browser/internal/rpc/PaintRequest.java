/*
 * Stand-in for the browser core (not the real implementation): a frame to paint.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

/**
 * A frame of the view size in a memory segment, with the rectangle that changed.
 */
public final class PaintRequest {

    private final Size viewSize;
    private final Rect dirtyRect;
    private final MemoryId memoryId;
    private final double scaleFactor;

    private PaintRequest(Builder builder) {
        viewSize = builder.viewSize;
        dirtyRect = builder.dirtyRect;
        memoryId = builder.memoryId;
        scaleFactor = builder.scaleFactor;
    }

    /**
     * Creates a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The size of the whole frame, in device pixels.
     */
    public Size getViewSize() {
        return viewSize;
    }

    /**
     * The changed part of the frame, in device pixels.
     */
    public Rect getDirtyRect() {
        return dirtyRect;
    }

    /**
     * The memory segment that holds the frame.
     */
    public MemoryId getMemoryId() {
        return memoryId;
    }

    /**
     * The device scale factor.
     */
    public double getScaleFactor() {
        return scaleFactor;
    }

    /**
     * A builder of {@link PaintRequest}.
     */
    public static final class Builder {

        private Size viewSize = Size.of(0, 0);
        private Rect dirtyRect = Rect.of(0, 0, 0, 0);
        private MemoryId memoryId = MemoryId.newBuilder().build();
        private double scaleFactor = 1.0;

        private Builder() {
        }

        /**
         * Sets the frame size.
         */
        public Builder setViewSize(Size viewSize) {
            this.viewSize = viewSize;
            return this;
        }

        /**
         * Sets the changed rectangle.
         */
        public Builder setDirtyRect(Rect dirtyRect) {
            this.dirtyRect = dirtyRect;
            return this;
        }

        /**
         * Sets the memory segment.
         */
        public Builder setMemoryId(MemoryId memoryId) {
            this.memoryId = memoryId;
            return this;
        }

        /**
         * Sets the device scale factor.
         */
        public Builder setScaleFactor(double scaleFactor) {
            this.scaleFactor = scaleFactor;
            return this;
        }

        /**
         * Builds the request.
         */
        public PaintRequest build() {
            return new PaintRequest(this);
        }
    }
}
