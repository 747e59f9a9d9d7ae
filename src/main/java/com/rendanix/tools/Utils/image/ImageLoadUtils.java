package com.rendanix.tools.Utils.image;

/**
 * 同 {@link ImageLoader}
 */
public class ImageLoadUtils extends ImageLoader {

    protected ImageLoadUtils() {
    }
}
