package com.rendanix.global.photo.qiniu;

import android.hardware.Camera;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

/**
 * Settings of the short-video recorder and editor: the five speeds (very slow to very quick, the
 * same for recording and for playback in the editor), audio channel counts and encoding bitrates.
 */
public final class RecordConfig {

    /** Very slow, slow, normal, quick, very quick. */
    public static final double[] SPEED_OPTIONS = {1.0 / 3, 0.5, 1.0, 2.0, 3.0};

    public static final double[] SPEEDS = SPEED_OPTIONS;

    /** Audio channel counts: mono, stereo. */
    public static final int[] CHANNEL_OPTIONS = {1, 2};

    /** Video bitrates in bits per second, lowest to highest. */
    public static final int[] BITRATE_OPTIONS = {
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000,
            2000 * 1000, 2500 * 1000, 4000 * 1000, 8000 * 1000
    };

    private RecordConfig() {
    }

    /** The front camera when the device has one, else the back camera. */
    public static PLCameraSetting.CAMERA_FACING_ID getCameraFacingId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            }
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }
}
