/*
 * Stand-in for SVGACallback of SVGAPlayer (com.opensource.svgaplayer), written for this project from
 * its callers: no registry serves the library. Told when an SVGAImageView's animation pauses, ends,
 * starts a loop again, or reaches a frame.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
