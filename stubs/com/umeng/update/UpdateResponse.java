package com.umeng.update;

/**
 * Stand-in for Umeng auto-update, written for this project: the SDK is not served by any registry
 * and its update server is gone.
 * A new version as the update server describes it.
 */
public class UpdateResponse {
    public String version;
    public String updateLog;
    public String target_size;
}
