/*
 * Stand-in for the browser core (not the real implementation): an empty message.
 */
package com.teamdev.jxbrowser.internal.rpc;

/**
 * A message without fields.
 */
public final class Empty {

    private static final Empty instance = new Empty();

    private Empty() {
    }

    /**
     * The only instance.
     */
    public static Empty getDefaultInstance() {
        return instance;
    }
}
