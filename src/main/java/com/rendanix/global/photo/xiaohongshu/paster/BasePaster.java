/*
 * Holds a sticker bitmap and the Matrix that places it, applying translate, scale and rotate as
 * post-concatenated transforms. After each one it maps the four corners and the centre through the
 * matrix, so hit tests, size queries and the pivot for the next transform all read transformed
 * points.
 */
package com.rendanix.global.photo.xiaohongshu.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.rendanix.global.R;

/**
 * 贴纸基类，维护贴纸的位置变换矩阵
 */

public abstract class BasePaster implements Transformable {

    /**
     * Values for touchState, which only subclasses set: idle, one-finger drag, two-finger zoom.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG = 1;
    public static final int STATE_ZOOM = 2;

    private static final int DEFAULT_STATE = STATE_IDLE;

    protected int touchState;

    private boolean selected;

    private Bitmap bitmap;

    public Matrix matrix;//位置变换矩阵

    private PointF center;
    /**
     * x,y pairs for top-left, top-right, bottom-right and bottom-left at indices 0-7, then the
     * centre at 8-9; the centre uses integer halves, so a width of 101 gives x 50.
     */
    private float[] originalPoints;//原始坐标
    private float[] mappedPoints;//变换后的坐标
    private RectF contentBounds;//图片的展示范围
    private Bitmap deleteIcon;
    private RectF deleteBounds;

    public BasePaster(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix = new Matrix();
        center = new PointF();

        //(0,0),(width,0)...四个角和正中心坐标
        originalPoints = new float[]{0, 0, bitmap.getWidth(), 0, bitmap.getWidth(),
                bitmap.getHeight(), 0, bitmap.getHeight(), bitmap.getWidth() / 2,
                bitmap.getHeight() / 2};

        mappedPoints = originalPoints.clone();
        contentBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.delete_button);

        int deleteButtonX = 0;
        int deleteButtonY = 0;
        // The delete area is centred on the bitmap origin in untransformed coordinates and reaches
        // half the icon size each way; it is tested against touches mapped back through the
        // inverse matrix.
        deleteBounds = new RectF(deleteButtonX - deleteIcon.getWidth() / 2 - 0,
                deleteButtonY - deleteIcon.getHeight() / 2 - 0,
                deleteButtonX + deleteIcon.getWidth() / 2 + 0,
                deleteButtonY + deleteIcon.getHeight() / 2 + 0);

        //屏幕大小
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getContentBounds() {
        return contentBounds;
    }

    public RectF getDeleteBounds() {
        return deleteBounds;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateMatrixPoints();
    }

    @Override
    public void scale(float sx, float sy) {
        // The pivot is the last mapped centre, which keeps the sticker's visual centre fixed;
        // before the first transform it is still (0,0), not the bitmap centre.
        matrix.postScale(sx, sy, center.x, center.y);
        updateMatrixPoints();
    }

    @Override
    public void rotate(float degree) {
        matrix.postRotate(degree, center.x, center.y);
        updateMatrixPoints();
    }

    /**
     * Must follow every matrix change, or getX, getWidth and the pivot go stale.
     */
    public void updateMatrixPoints() {
        matrix.mapPoints(mappedPoints, originalPoints);
        center.set(mappedPoints[8], mappedPoints[9]);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint);

        if (selected) {
        }
    }

    public float getX() {
        return mappedPoints[0];
    }

    public float getY() {
        return mappedPoints[1];
    }

    //获取贴纸宽度
    public float getWidth() {
        // The x distance between the mapped top-left and top-right corners; after a 90 degree
        // rotation this is 0, not the bitmap width.
        return mappedPoints[2] - mappedPoints[0];
    }

    public float getHeight() {
        return mappedPoints[7] - mappedPoints[1];
    }
}
