/*
 * A callback a popup uses to report a request code, result code and payload.
 */
package com.rendanix.global.ui.pop;

/**
 * @描述: Pop窗口回调接口
 */
public interface ResultCallback {
    void onPopResult(int requestCode, int resultCode, Object data);
}
