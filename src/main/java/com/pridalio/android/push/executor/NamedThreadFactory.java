package com.pridalio.android.push.executor;

import java.util.concurrent.ThreadFactory;

/**
 * Names each new thread "<prefix>-<n>", numbering from 1 with the pool's counter, e.g.
 * "push-default-1".
 */
class NamedThreadFactory implements ThreadFactory {
    final NamedThreadPool pool;
    private final String threadNamePrefix;

    NamedThreadFactory(NamedThreadPool pool, String threadNamePrefix) {
        this.pool = pool;
        this.threadNamePrefix = threadNamePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, threadNamePrefix + "-" + pool.counter.incrementAndGet());
    }
}
