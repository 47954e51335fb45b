/*
 * Stand-in for the browser core (not the real implementation): the shared memory that holds the
 * frames the renderer paints, one segment per MemoryId value.
 */
package com.teamdev.jxbrowser.internal;

import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Memory segments of BGRA frames: rows of {@code width * 4} bytes, top to bottom.
 */
public final class SharedMemory {

    private static final AtomicLong lastId = new AtomicLong();
    private static final Map<Long, byte[]> segments = new ConcurrentHashMap<>();

    private SharedMemory() {
    }

    /**
     * Returns the id of a new, empty segment.
     */
    public static long newSegment() {
        return lastId.incrementAndGet();
    }

    /**
     * Stores the frame in the segment with the given id.
     */
    public static void write(long id, byte[] bgra) {
        Preconditions.checkNotNull(bgra);
        segments.put(id, bgra);
    }

    /**
     * Returns the frame in the segment with the given id.
     *
     * @throws IllegalArgumentException if nothing was written there
     */
    public static byte[] read(long id) {
        byte[] frame = segments.get(id);
        Preconditions.checkArgument(frame != null, "No memory segment %s", id);
        return frame;
    }
}
