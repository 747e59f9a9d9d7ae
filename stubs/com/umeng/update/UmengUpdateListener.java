package com.umeng.update;

/**
 * Stand-in for Umeng auto-update, written for this project: the SDK is not served by any registry
 * and its update server is gone.
 * Hears the result of an update check: 0 a new version, 1 already the latest, 3 timed out.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
