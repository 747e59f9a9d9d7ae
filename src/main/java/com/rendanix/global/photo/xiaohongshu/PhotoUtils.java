/*
 * Reads the image size first, picks a power-of-two sample size from the screen's longer side,
 * decodes, and then rotates the result when EXIF reports a 90, 180 or 270 degree turn.
 */
package com.rendanix.global.photo.xiaohongshu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.IOException;

/**
 * Loads a photo of the gallery for the editors: scaled down to about the screen's size and turned
 * upright as its EXIF orientation says.
 */
public final class PhotoUtils {

    private PhotoUtils() {
    }

    /** The picture at path, or null when it can't be read. */
    public static Bitmap loadBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; they stay 0
        // or less when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int sampleSize = 1;
        // The sample size doubles only while the halved longer side would still be at least
        // maxSide: 4000 px on a 1920 px screen gives a sample size of 2, decoding to about 2000
        // px.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = readDegrees(path);
        // A failed decode returns null, and an upright image is returned as decoded with no copy.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy is filtered; for 90 and 270 degrees, its width and height come out
        // swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int readDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and unknown orientations count as upright.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF also counts as upright, so the image still loads unrotated.
            return 0;
        }
    }
}
