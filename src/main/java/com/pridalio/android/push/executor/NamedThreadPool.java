package com.pridalio.android.push.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Cached thread pool.
 *<p>
 *     The thread name prefix of the thread pool which is given by constructor is set.
 *</p>
 */
public class NamedThreadPool {

    AtomicLong counter = new AtomicLong(0);
    private ExecutorService executor;
    private String threadNamePrefix;

    /**
     * Cached pool: a new thread is created when no idle one is free, and idle threads are reused.
     */
    public NamedThreadPool(String threadNamePrefix) {
        this.threadNamePrefix = threadNamePrefix;
        // The factory receives this object as well as the prefix.
        executor = Executors.newCachedThreadPool(new NamedThreadFactory(this, threadNamePrefix));
    }

    public ExecutorService getExecutor() {
        return executor;
    }

}
