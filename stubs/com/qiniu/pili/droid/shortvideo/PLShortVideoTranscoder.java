package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * There is no decoder here: transcoding answers that the source video could not be read.
 */
public class PLShortVideoTranscoder {
    /** The code that transcode answers: the source video could not be read. */
    public static final int ERROR_NO_VIDEO = -1;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
    }

    public boolean transcode(int width, int height, int bitrate, boolean reverse, PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(ERROR_NO_VIDEO);
        return false;
    }
}
