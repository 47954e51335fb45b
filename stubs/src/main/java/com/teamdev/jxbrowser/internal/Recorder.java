/*
 * Stand-in for the browser core (not the real implementation): records the calls the view makes on
 * a core object, so that a caller playing the engine can read them.
 */
package com.teamdev.jxbrowser.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The calls a core object received, in order.
 */
public abstract class Recorder {

    private final List<Call> received = Collections.synchronizedList(new ArrayList<>());

    /**
     * Records a call that the view made on this object.
     */
    protected final void record(String name, Object... args) {
        received.add(new Call(name, Collections.unmodifiableList(Arrays.asList(args))));
    }

    /**
     * Engine side: every call the view made, in order.
     */
    public List<Call> received() {
        synchronized (received) {
            return List.copyOf(received);
        }
    }

    /**
     * Engine side: the calls of the given name, in order.
     */
    public List<Call> received(String name) {
        return received().stream()
                         .filter(call -> call.name().equals(name))
                         .collect(Collectors.toList());
    }

    /**
     * A call the view made: the method name and its arguments.
     */
    public record Call(String name, List<Object> args) {

        /**
         * The argument at the given index.
         */
        public Object arg(int index) {
            return args.get(index);
        }
    }
}
