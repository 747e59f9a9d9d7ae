/*
 * Exposes image.ImageLoader as ImageUtils.ImageLoader. The protected constructor lets only
 * subclasses and this package create instances.
 */
package com.rendanix.tools.Utils;

/**
 * 以 ImageUtils.ImageLoader 的写法使用 {@link com.rendanix.tools.Utils.image.ImageLoader}
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static class ImageLoader extends com.rendanix.tools.Utils.image.ImageLoader {

        protected ImageLoader() {
        }
    }
}
