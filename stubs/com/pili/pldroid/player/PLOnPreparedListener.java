package com.pili.pldroid.player;

/**
 * Stand-in for Qiniu's PLDroidPlayer, written for this project: the vendor jar (with its native
 * decoder) is not served by any registry.
 */
public interface PLOnPreparedListener {
    void onPrepared(int errorCode);
}
