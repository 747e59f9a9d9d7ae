package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * A decoded video frame. No frame is decoded here.
 */
public class PLVideoFrame {
    private Bitmap bitmap;

    public Bitmap toBitmap() {
        return bitmap;
    }
}
