/*
 * Stand-in for SVGAVideoEntity of SVGAPlayer (com.opensource.svgaplayer), written for this project
 * from its callers: no registry serves the library, and its animation renderer is not rebuilt here.
 * A parsed .svga animation, reduced to how long one loop plays.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    /** How long one loop of the animation is taken to play (the frames are not decoded). */
    static final long LOOP_MILLIS = 1000;

    SVGAVideoEntity() {
    }
}
