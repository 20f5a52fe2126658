/*
 * Provides one shared pair of thread pools built on the same daemon thread factory: a scheduled
 * pool of three threads for delayed or repeating tasks, and a fixed pool of three for network
 * work.
 */
package com.zalnovio.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class AppExecutors {
    // Daemon threads, so the timers never keep the process alive.
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "aw-sdk");
        t.setDaemon(true);
        return t;
    };
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(3, DAEMON);
    /**
     * A fixed pool queues tasks beyond its three threads in an unbounded queue instead of starting
     * more threads.
     */
    private final ExecutorService network = Executors.newFixedThreadPool(3, DAEMON);

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduled;
    }

    public ExecutorService networkIO() {
        return network;
    }
}
