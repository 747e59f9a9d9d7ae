/*
 * Pairs a bitmap with a rotation in degrees. From these it derives the rotated width and height,
 * and a matrix that turns the bitmap about its centre into a frame of those dimensions.
 */
package com.rendanix.global.ui.widget.wavefar.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    public static final String TAG = "RotateBitmap";

    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Reduced modulo 360 only here, so 450 becomes 90; setRotation stores its value as given.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        // For a 100x50 bitmap at 90 degrees, the matrix shifts by (-50,-25), rotates, then shifts
        // by (25,50), half the 50x100 rotated size.
        if (rotation != 0) {
            // Translate the bitmap to the origin so that it is centered around the axis of rotation.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));

            // Rotate the bitmap.
            matrix.postRotate(rotation);

            // Translate the bitmap back to its center.
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    public boolean isOddQuarterTurn() {
        // Uses integer division, so 90 and 270 are odd quarter turns, 180 is not, and 45 counts as
        // zero turns.
        return ((rotation / 90) % 2) != 0;
    }

    public int getRotatedHeight() {
        return (isOddQuarterTurn() ? bitmap.getWidth()
                : bitmap.getHeight());
    }

    public int getRotatedWidth() {
        return (isOddQuarterTurn() ? bitmap.getHeight()
                : bitmap.getWidth());
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // Cleared after recycling so a second call does nothing.
            bitmap = null;
        }
    }

}
