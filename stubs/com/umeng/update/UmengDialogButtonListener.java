package com.umeng.update;

/**
 * Stand-in for Umeng auto-update, written for this project: the SDK is not served by any registry
 * and its update server is gone.
 * Hears which button of the update dialog was pressed.
 */
public interface UmengDialogButtonListener {
    void onClick(int status);
}
