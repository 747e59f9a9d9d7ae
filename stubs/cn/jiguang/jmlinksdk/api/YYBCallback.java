package cn.jiguang.jmlinksdk.api;

/**
 * Stand-in for JMLink (JiGuang deep links), written for this project: the SDK is not served by any
 * registry.
 * Hears whether a link was handed over through Tencent's app store (YYB).
 */
public interface YYBCallback {
    void onFailed();

    void onSuccess();
}
