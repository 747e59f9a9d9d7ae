/*
 * Reports only whether an operation succeeded, as a single boolean.
 */
package com.rendanix.umeng.listener;

/**
 * 结果回调
 */
public interface ResultCallback {
    void onResult(boolean isSuccess);
}
