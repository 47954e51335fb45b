/*
 * Stand-in for the browser core (not the real implementation): the engine's side of a browser
 * object. It keeps the listeners and callbacks the view sets, and lets a caller playing the engine
 * fire events and invoke callbacks.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.event.Subscription;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A browser object as the engine sees it: event listeners, callbacks and received calls.
 */
public abstract class Peer extends Recorder {

    /**
     * The engine's own threads; callbacks never run on the SWT thread.
     */
    private static final ExecutorService ENGINE_THREADS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Engine");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Class<?>, List<Listener<?>>> listeners = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();

    /**
     * Subscribes the listener to the events of the given type.
     */
    public <E> Subscription on(Class<E> eventType, Consumer<E> listener) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(listener);
        List<Listener<?>> ofType =
                listeners.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<>());
        Listener<E> entry = new Listener<>(listener);
        ofType.add(entry);
        return () -> {
            entry.active = false;
            ofType.remove(entry);
        };
    }

    /**
     * Engine side: delivers the event on the calling thread to the listeners of its class.
     */
    @SuppressWarnings("unchecked")
    public void fire(Object event) {
        Preconditions.checkNotNull(event);
        for (Listener<?> entry : listeners.getOrDefault(event.getClass(), List.of())) {
            if (entry.active) {
                ((Consumer<Object>) entry.listener).accept(event);
            }
        }
    }

    /**
     * Sets the callback of the given type, replacing an earlier one.
     */
    public <C> void set(Class<C> callbackType, C callback) {
        Preconditions.checkNotNull(callbackType);
        Preconditions.checkNotNull(callback);
        callbacks.put(callbackType, callback);
    }

    /**
     * Removes the callback of the given type; does nothing if none is set.
     */
    public void remove(Class<?> callbackType) {
        callbacks.remove(callbackType);
    }

    /**
     * Engine side: the callback of the given type, if one is set.
     */
    public <C> Optional<C> callback(Class<C> callbackType) {
        return Optional.ofNullable(callbackType.cast(callbacks.get(callbackType)));
    }

    /**
     * Engine side: invokes the callback of the given type on an engine thread.
     *
     * @return the future result; it fails with NoSuchElementException if no callback is set
     */
    public <C, R> CompletableFuture<R> invoke(Class<C> callbackType, Function<C, R> call) {
        C callback = callback(callbackType).orElse(null);
        if (callback == null) {
            return CompletableFuture.failedFuture(
                    new NoSuchElementException("No callback: " + callbackType.getName()));
        }
        return CompletableFuture.supplyAsync(() -> call.apply(callback), ENGINE_THREADS);
    }

    /**
     * Runs the task on an engine thread.
     */
    protected static CompletableFuture<Void> onEngineThread(Runnable task) {
        return CompletableFuture.runAsync(task, ENGINE_THREADS);
    }

    private static final class Listener<E> {

        private final Consumer<E> listener;
        private volatile boolean active = true;

        private Listener(Consumer<E> listener) {
            this.listener = listener;
        }
    }
}
