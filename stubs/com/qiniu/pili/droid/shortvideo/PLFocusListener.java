package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * Hears the camera's focus.
 */
public interface PLFocusListener {
    void onManualFocusStart(boolean result);

    void onManualFocusStop(boolean result);

    void onManualFocusCancel();

    void onAutoFocusStart();

    void onAutoFocusStop();
}
