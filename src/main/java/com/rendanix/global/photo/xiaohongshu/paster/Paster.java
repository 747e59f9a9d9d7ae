/*
 * Turns touch events into sticker transforms: one finger drags, and a second finger switches to a
 * combined pinch-scale and twist-rotate. Each move event applies only the change since the
 * previous event, so the stored pointer, span and vector are replaced after every step. On release
 * it compares its box with the host's delete button through the listener, may ask the host to
 * remove it, hides the button and resets gesture state.
 */
package com.rendanix.global.photo.xiaohongshu.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.rendanix.global.app.AppInitializer;

/**
 * 单个贴纸，处理拖动、缩放和旋转手势
 */

public class Paster extends BasePaster {

    private int id;

    private PointF downPoint = new PointF();//落点位置
    private PointF startVector = new PointF();
    private PointF currentVector = new PointF();
    private PointF firstPointer = new PointF();
    private PointF secondPointer = new PointF();
    private float lastSpan;//上一个跨度

    private PasterListener listener;

    public interface PasterListener {
        void hideDeleteButton();

        void onPasterDeleteRequested(Paster paster);

        int getDeleteButtonX();

        int getDeleteButtonWidth();

        int getDeleteButtonY();

        int getDeleteButtonHeight();
    }

    public Paster(Context context, Bitmap bitmap, PasterListener listener) {
        super(context, bitmap);
        this.listener = listener;
    }

    /**
     * Puts this sticker in the app-wide cache under its current id before returning the id;
     * calling it again only re-puts it under the same key.
     */
    public int getIdAndRegister() {
        //把自己注册到缓存中
        AppInitializer.getInstance().putPaster(Integer.valueOf(id), this);

        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void reset() {
        downPoint.set(0, 0);
        startVector.set(0, 0);
        currentVector.set(0, 0);
        lastSpan = 0;

        touchState = STATE_IDLE;
    }

    public float distance(PointF pf1, PointF pf2) {
        float dx = pf1.x - pf2.x;
        float dy = pf1.y - pf2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Signed angle in degrees from pf1's direction to pf2's, each measured from the origin; for
     * example, (1,0) to (0,1) gives 90. The difference is not wrapped, so a value near ±360
     * describes the same small turn.
     */
    public float angle(PointF pf1, PointF pf2) {
        float a1 = (float) Math.atan2(pf1.y, pf1.x);
        float a2 = (float) Math.atan2(pf2.y, pf2.x);
        return (float) Math.toDegrees(a2 - a1);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchState = STATE_DRAG;
                //记录落点
                downPoint.set(event.getX(), event.getY());
                break;
            // On release, the box from the mapped top-left corner plus getWidth/getHeight is
            // compared with the button's box in layout coordinates; any overlap requests deletion.
            case MotionEvent.ACTION_UP:
                //检测是否触摸到删除按钮,是的话删除整个贴纸

                //获取单个贴纸区域
                RectF contentBounds = new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight());
                //获取删除按钮区域
                RectF deleteBounds = new RectF(listener.getDeleteButtonX(), listener.getDeleteButtonY(),
                        listener.getDeleteButtonX() + listener.getDeleteButtonWidth(), listener.getDeleteButtonY() + listener.getDeleteButtonHeight());

                //如果是单个贴纸区域与删除按钮区域有交叉
                if (contentBounds.intersect(deleteBounds)) {
                    if (listener != null) {
                        listener.onPasterDeleteRequested(this);
                    }
                }

                if (listener != null) {
                    listener.hideDeleteButton();
                }

                reset();

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger sets the zoom baseline; a third finger
                // leaves it untouched.
                if (event.getPointerCount() == 2) {
                    touchState = STATE_ZOOM;
                    firstPointer.set(event.getX(0), event.getY(0));
                    secondPointer.set(event.getX(1), event.getY(1));
                    startVector.set(firstPointer.x - secondPointer.x, firstPointer.y - secondPointer.y);
                    lastSpan = distance(firstPointer, secondPointer);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_DRAG) {
                    translate(event.getX() - downPoint.x,
                            event.getY() - downPoint.y);
                    // Moving the reference point keeps each translate incremental; keeping the
                    // first down point would add the whole offset again on every event.
                    downPoint.set(event.getX(), event.getY());
                }
                // Zoom updates need exactly two pointers, and no case leaves STATE_ZOOM before
                // ACTION_UP, so one remaining finger neither drags nor zooms.
                if (touchState == STATE_ZOOM && event.getPointerCount() == 2) {
                    firstPointer.set(event.getX(0), event.getY(0));
                    secondPointer.set(event.getX(1), event.getY(1));

                    float span = distance(firstPointer, secondPointer);
                    // Ratio to the previous span; for example, fingers moving from 200 to 220
                    // pixels apart scale the sticker by 1.1.
                    float scale = span / lastSpan;
                    scale(scale, scale);
                    lastSpan = span;

                    currentVector.set(firstPointer.x - secondPointer.x,
                            firstPointer.y - secondPointer.y);
                    // The rotation since the last move, applied about the centre that the
                    // preceding scale just updated.
                    float degree = angle(startVector, currentVector);
                    rotate(degree);
                    startVector.set(currentVector.x, currentVector.y);
                }
                break;
        }
    }
}
