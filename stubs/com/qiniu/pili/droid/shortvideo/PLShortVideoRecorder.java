package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * There is no camera engine here: the recorder never becomes ready, no section can begin, no
 * filter is bundled and the camera has no flash. Joining the sections answers that nothing was
 * recorded.
 */
public class PLShortVideoRecorder {
    /** The code that concatSections answers: there is no recorded section to join. */
    public static final int ERROR_NO_SECTION = -1;

    public void setRecordStateListener(PLRecordStateListener listener) {
    }

    public void setFocusListener(PLFocusListener listener) {
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public boolean beginSection() {
        return false;
    }

    public boolean endSection() {
        return false;
    }

    public boolean deleteLastSection() {
        return false;
    }

    public void concatSections(PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(ERROR_NO_SECTION);
    }

    public void switchCamera() {
    }

    public void setRecordSpeed(double speed) {
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting setting) {
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return new PLBuiltinFilter[0];
    }

    public void setBuiltinFilter(String name) {
    }

    public void manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
    }

    public boolean isFlashSupport() {
        return false;
    }

    public boolean setFlashEnabled(boolean enabled) {
        return false;
    }
}
