package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * Which video to edit and where the edited video goes.
 */
public class PLVideoEditSetting {
    public PLVideoEditSetting setSourceFilepath(String path) {
        return this;
    }

    public PLVideoEditSetting setDestFilepath(String path) {
        return this;
    }
}
