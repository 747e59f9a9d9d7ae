package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * The beauty filter's levels, each from 0 to 1.
 */
public class PLFaceBeautySetting {
    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
    }

    public void setBeautyLevel(float beautyLevel) {
    }

    public void setWhiten(float whiten) {
    }

    public void setRedden(float redden) {
    }
}
