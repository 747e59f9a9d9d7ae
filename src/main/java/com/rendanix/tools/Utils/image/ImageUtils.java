package com.rendanix.tools.Utils.image;

/**
 * 同 {@link ImageLoader}
 */
public class ImageUtils extends ImageLoader {

    protected ImageUtils() {
    }
}
