/*
 * Static access point that returns whatever ThreadPoolManager.getPool() returns; the private
 * constructor prevents instances.
 */
package com.rendanix.tools.thread;

import com.rendanix.tools.core.ThreadPoolManager;

/**
 * 后台线程池，同 {@link ThreadPoolManager#getPool()}
 */
public final class ThreadPool {

    private ThreadPool() {
    }

    public static ThreadPoolManager.ThreadPoolHolder getInstance() {
        return ThreadPoolManager.getPool();
    }
}
