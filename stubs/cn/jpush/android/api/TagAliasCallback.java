package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush, written for this project: the SDK is not served by any registry and no push
 * service is reachable here.
 * Hears the result of setting the alias: 0 on success, an error code otherwise.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
