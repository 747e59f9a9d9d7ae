package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * How the audio is encoded: hardware codec and channel count.
 */
public class PLAudioEncodeSetting {
    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        return this;
    }

    public PLAudioEncodeSetting setChannels(int channels) {
        return this;
    }
}
