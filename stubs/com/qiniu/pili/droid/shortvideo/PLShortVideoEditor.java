package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * There is no decoder here: the video to edit has no length, playback shows nothing and stays at
 * position 0, no filter is bundled, and saving answers that the video could not be read.
 */
public class PLShortVideoEditor {
    /** The code that save() answers: the source video could not be read. */
    public static final int ERROR_NO_VIDEO = -1;

    private PLVideoSaveListener saveListener;

    public PLShortVideoEditor(GLSurfaceView preview) {
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    public long getDurationMs() {
        return 0;
    }

    public void startPlayback(PLVideoFilterListener listener) {
    }

    public void resumePlayback() {
    }

    public void pausePlayback() {
    }

    public void stopPlayback() {
    }

    public void seekTo(int timeMs) {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void setSpeed(double speed, boolean keepAudioPitch) {
    }

    public void setAudioMixFile(String path) {
    }

    public void setAudioMixVolume(float originalVolume, float mixVolume) {
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return new PLBuiltinFilter[0];
    }

    public void setBuiltinFilter(String name) {
    }

    public void save(PLVideoFilterListener listener) {
        if (saveListener != null) {
            saveListener.onSaveVideoFailed(ERROR_NO_VIDEO);
        }
    }
}
