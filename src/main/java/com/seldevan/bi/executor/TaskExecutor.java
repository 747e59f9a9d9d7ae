/*
 * A lazily created singleton that owns one single-thread executor, so tasks submitted through
 * getExecutor run one at a time in submission order.
 */
package com.seldevan.bi.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * BI后台任务线程：上传等任务依次在同一个线程上执行。
 */
public class TaskExecutor {

    private static volatile TaskExecutor instance;

    /**
     * The executor is created with the instance, so every caller shares this one worker thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) instance = new TaskExecutor();
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
