package com.pili.pldroid.player;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * Stand-in for Qiniu's PLDroidPlayer, written for this project: the vendor jar (with its native
 * decoder) is not served by any registry.
 * There is no decoder here: a source is taken but never prepared, so nothing plays, no listener is
 * called, and the player reports no duration and no position.
 */
public class PLMediaPlayer {
    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
    }

    public void prepareAsync() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void seekTo(long msec) {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setLooping(boolean looping) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setVideoArea(int left, int top, int right, int bottom) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }
}
