/*
 * Keeps one lazily created network thread pool, which HttpClientHolder hands to OkHttp's
 * Dispatcher. It builds a fresh pool whenever the current one is null or has been shut down.
 */
package com.rendanix.library.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetExecutor {

    private static NetExecutor instance;
    private ExecutorService executor;

    public static NetExecutor getInstance(){
        if (instance == null){
            synchronized (NetExecutor.class){
                if (instance == null){
                    instance = new NetExecutor();
                }
            }
        }
        return instance;
    }

    private NetExecutor(){
        if (null == executor){
            executor = ThreadPoolHolder.createExecutor();
        }
    }


    public ExecutorService getExecutor() {
        if (null == executor || executor.isShutdown()){
            executor = ThreadPoolHolder.createExecutor();
        }
        return executor;
    }

    private static class ThreadPoolHolder {

        private static final int CPU_COUNT;
        private static final int CORE_POOL_SIZE;
        private static final int MAXIMUM_POOL_SIZE;
        private static final int KEEP_ALIVE_SECONDS = 1;

        static {
            CPU_COUNT = Runtime.getRuntime().availableProcessors();
            // With 4 processors this gives 5 core threads and at most 9; idle threads above the
            // core count end after 1 second.
            CORE_POOL_SIZE = CPU_COUNT + 1;
            MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
        }

        private static ExecutorService createExecutor(){
            // Set up the ExecutorService
            final AtomicInteger threadCounter = new AtomicInteger(1);
            ThreadFactory threadFactory = new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    // Threads are named NetThreadPool-1, -2 and so on, counted separately for each
                    // pool, so a replacement pool starts again at 1.
                    return new Thread(r, "NetThreadPool-" + threadCounter.getAndIncrement());
                }
            };

            // Tasks beyond the busy core threads wait in this queue of 128. Extra threads start
            // only once it is full. With 4 processors, the 138th concurrent task (5 running, 128
            // queued, 4 extra) is rejected with RejectedExecutionException by the default abort
            // policy.
            BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(128);
            ThreadPoolExecutor dispatcherExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, queue, threadFactory){

                @Override
                public void execute(Runnable command) {
                    super.execute(command);
                }
            };
            return dispatcherExecutor;
        }

    }

}
