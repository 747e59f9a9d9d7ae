/*
 * Callbacks for a countdown: one reports a matched time as strings, the other reports completion.
 */
package com.rendanix.global.utils.time;

/**
 * 倒计时 监听器 回调
 */
public interface CountdownListener {

    void onRuleMatched(String hourStr, String minuteStr, String secondStr);

    void onFinish();
}
