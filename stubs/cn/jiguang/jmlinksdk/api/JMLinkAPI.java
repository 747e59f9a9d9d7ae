package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JMLink (JiGuang deep links), written for this project: the SDK is not served by any
 * registry.
 * Routes the links that open the app on the device: each key is registered with its callback, and
 * router(Uri) hands the link's query parameters to the callback of the first of the link's host and
 * path segments that is a registered key; a link with no registered key goes nowhere. The parts
 * that need JiGuang's server (links deferred across an install, the hand-over through Tencent's app
 * store) find no link.
 */
public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    private final Map<String, JMLinkCallback> callbacks = new HashMap<>();

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public synchronized void register(String key, JMLinkCallback callback) {
        callbacks.put(key, callback);
    }

    /** Registers the routes that classes declare through JMLink's annotations; the app declares none. */
    public void registerWithAnnotation() {
    }

    public synchronized void unregister(String key) {
        callbacks.remove(key);
    }

    /** Drops the default route; the app registers none, so there is nothing to drop. */
    public void unregisterDefault() {
    }

    public void router(Uri uri) {
        if (uri == null) {
            return;
        }
        JMLinkCallback callback = null;
        synchronized (this) {
            if (uri.getHost() != null) {
                callback = callbacks.get(uri.getHost());
            }
            for (String segment : uri.getPathSegments()) {
                if (callback != null) {
                    break;
                }
                callback = callbacks.get(segment);
            }
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        callback.execute(params, uri);
    }

    /** Routes a link kept from before the app was installed; only JiGuang's server keeps those. */
    public void deferredRouter() {
    }

    public void checkYYB(YYBCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
