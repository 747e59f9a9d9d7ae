/*
 * Supplies one shared ThreadPoolHolder, sized from the CPU count, that runs Runnables on a lazily
 * built ThreadPoolExecutor. The executor is created on the first execute and rebuilt if it has
 * been shut down. Both creations take the same static lock as the holder itself. Threads come from
 * NamedThreadFactory, which gives them sequential names, non-daemon status and normal priority.
 */
package com.rendanix.tools.core;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static ThreadPoolHolder pool;
    private final static String lock = "d";

    public static ThreadPoolHolder getPool() {
        if (pool == null) {
            synchronized (lock) {
                if (pool == null) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    // Example: with 4 CPUs the pool has core 4 and max max(12, 10) = 12. With 2
                    // CPUs it has core 2 and max 10. Keep-alive is 15000 ms in both cases.
                    pool = new ThreadPoolHolder(cpuCount, Math.max(cpuCount * 3, 10), 15 * 1000);
                }

            }
        }

        return pool;
    }

    public static class ThreadPoolHolder {
        private int corePoolSize;
        private int maxPoolSize;
        private int keepAliveTime;

        private ThreadPoolExecutor executor;

        ThreadPoolHolder(int coreSize, int maxSize, int keepAlive) {
            this.corePoolSize = coreSize;
            this.maxPoolSize = maxSize;
            this.keepAliveTime = keepAlive;
        }

        public void execute(Runnable command) {
            // A null command is ignored and no executor is created.
            if (command != null) {
                if (executor == null || executor.isShutdown()) {
                    synchronized (lock) {
                        if (executor == null || executor.isShutdown()) {
                            executor = createExecutor();
                            // Core threads never time out. The keep-alive applies only to threads
                            // above corePoolSize.
                            executor.allowCoreThreadTimeOut(false);
                        }

                    }
                }

                executor.execute(command);
            }
        }

        private ThreadPoolExecutor createExecutor() {
            // Threads beyond the core count start only once 128 tasks are waiting. When the queue
            // is full and maxPoolSize threads are busy, the oldest queued task is dropped to admit
            // the new one, and nothing is thrown.
            return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS
                    , new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(Thread.NORM_PRIORITY, "pool-")
                    , new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private final static AtomicInteger poolCount = new AtomicInteger(1);
        private final AtomicInteger threadCount = new AtomicInteger(1);

        private final ThreadGroup group;
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(int priority, String name) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            // poolCount is shared by all factories, so each factory gets its own number. The first
            // factory here yields names like "pool-1-thread-1".
            namePrefix = name + poolCount.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // A stack size of 0 asks for the platform default.
            Thread t = new Thread(group, r, namePrefix + threadCount.getAndIncrement(), 0L);

            // A new thread inherits daemon status from the creating thread, so it is reset here to
            // keep pool threads non-daemon.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(priority);

            return t;
        }
    }

}
