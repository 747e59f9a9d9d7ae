/*
 * Draws a bitmap as if turning about one vertical edge, by mapping its four corners onto a
 * trapezoid with `Matrix.setPolyToPoly`. Callers supply the bitmap through `set` and drive the
 * turn with `setRotateFactor`, which triggers a redraw. `onDraw` rebuilds the matrix from the
 * current factor, direction and size on every frame. `direction` true keeps the left edge fixed
 * and moves and shortens the right edge; false mirrors this. Until `set` receives a bitmap the
 * size comes from `loading_icon`, but nothing is drawn.
 */
package com.rendanix.global.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.rendanix.global.R;

public class PolyToPolyView extends View {

    /**
     * Four corners, each stored as an x, y pair.
     */
    private static final int POINTS_NUMBER = 8;
    /**
     * Acts as the viewer distance in the perspective divide: a larger value shrinks the moving
     * edge less for the same depth.
     */
    private static final int DEPTH_CONSTANT = 1500;
    private boolean shouldDraw;
    private int h;
    private int w;
    private Bitmap bitmap;
    private float[] srcPoly;
    private float[] dstPoly;
    private Matrix matrix;
    private float rotateFactor;
    private float translateFactor;
    private boolean direction = true;

    public PolyToPolyView(Context context) {
        super(context);
        init();
    }

    public PolyToPolyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Only reads the resource's size; no pixels are decoded, so `bitmap` stays null here.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_icon, opt);
        w = opt.outWidth;
        h = opt.outHeight;
        srcPoly = new float[POINTS_NUMBER];
        dstPoly = new float[POINTS_NUMBER];
        matrix = new Matrix();
    }

    public void set(Bitmap bitmap) {
        // A null argument is ignored and keeps the previous bitmap and size.
        if(bitmap !=null){
            this.bitmap = bitmap;
            w = this.bitmap.getWidth();
            h = this.bitmap.getHeight();
        }
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }


    public void calculateMatrix() {
        shouldDraw = true;
        // A factor of exactly 1 means the image has turned fully away, so it is hidden.
        if (rotateFactor == 1) {
            shouldDraw = false;
        } else {
            // Example: with w = h = 100 and factor 0.4, `translateWidth` is 60, depth is 80,
            // `matrixDepth` is 1500/1580 ≈ 0.949, and the moving edge sits at x = 60 spanning y ≈
            // 2.5 to 97.5.
            translateFactor = 1 - rotateFactor;
            float translateWidth = w * translateFactor;
            // The root is real only while |1 − `rotateFactor`| ≤ 1.
            float depth = (float) Math.sqrt(w * w - translateWidth * translateWidth);
            float matrixDepth = DEPTH_CONSTANT / (DEPTH_CONSTANT + depth);

            float translate = w * translateFactor;
            float scale = matrixDepth;
            float scaleHeight = h * scale;

            // Half the height lost to scaling, used as a top and bottom inset so the shortened
            // edge stays vertically centred.
            float scaleWidth = h * (1 - scale) / 2;

            float scalePoint1 = scaleWidth;
            float scalePoint2 = scaleWidth + scaleHeight;

            // Corner order in both arrays: top-left, bottom-left, top-right, bottom-right.
            if (direction) {
                srcPoly[0] = 0;
                srcPoly[1] = 0;
                srcPoly[2] = 0;
                srcPoly[3] = h;
                srcPoly[4] = w;
                srcPoly[5] = 0;
                srcPoly[6] = w;
                srcPoly[7] = h;

                dstPoly[0] = 0;
                dstPoly[1] = 0;
                dstPoly[2] = dstPoly[0];
                dstPoly[3] = h;
                dstPoly[4] = translate;
                dstPoly[5] = scalePoint1;
                dstPoly[6] = dstPoly[4];
                dstPoly[7] = scalePoint2;
            } else {
                srcPoly[0] = 0;
                srcPoly[1] = 0;
                srcPoly[2] = 0;
                srcPoly[3] = h;
                srcPoly[4] = w;
                srcPoly[5] = 0;
                srcPoly[6] = w;
                srcPoly[7] = h;

                dstPoly[0] = w - translate;
                dstPoly[1] = scalePoint1;
                dstPoly[2] = dstPoly[0];
                dstPoly[3] = scalePoint2;
                dstPoly[4] = w;
                dstPoly[5] = 0;
                dstPoly[6] = w;
                dstPoly[7] = h;
            }
            // When the moving edge reaches or crosses the fixed one, for example at `rotateFactor`
            // ≥ 1 with `direction` true, the shape would collapse or flip, so drawing is skipped.
            if (dstPoly[4] <= dstPoly[0]) {
                shouldDraw = false;
            } else {
                matrix.reset();
                // Four point pairs give a full perspective mapping, not just an affine one.
                matrix.setPolyToPoly(srcPoly, 0, dstPoly, 0, POINTS_NUMBER / 2);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        calculateMatrix();
        if (shouldDraw) {
            // Concatenating keeps the canvas's existing transform, so the mapping is applied
            // relative to the view's own origin.
            canvas.concat(matrix);
            if (bitmap!=null&&!bitmap.isRecycled()){
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
    }

    public void setRotateFactor(float factor) {
        this.rotateFactor = factor;
        // `postInvalidate` schedules the redraw from any thread.
        postInvalidate();
    }
}
