package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * A media file to read from. Nothing decodes it here: it has no frames and no video track, so its
 * size and bitrate are 0.
 */
public class PLMediaFile {
    public PLMediaFile(String path) {
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame) {
        return null;
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        return null;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getVideoBitrate() {
        return 0;
    }
}
