/*
 * Stand-in for the browser core (not the real implementation): helpers for messages.
 */
package com.teamdev.jxbrowser.internal.rpc;

/**
 * Message helpers.
 */
public final class Protobuf {

    private Protobuf() {
    }

    /**
     * The empty message.
     */
    public static Empty empty() {
        return Empty.getDefaultInstance();
    }
}
