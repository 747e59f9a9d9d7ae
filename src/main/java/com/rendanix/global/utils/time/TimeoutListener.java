package com.rendanix.global.utils.time;

/**
 * Told when a countdown reaches zero.
 */
public interface TimeoutListener {
    void onTimeout();
}
