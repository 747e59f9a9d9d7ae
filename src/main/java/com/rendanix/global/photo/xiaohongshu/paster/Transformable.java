/*
 * Contract for on-screen objects that can be moved, scaled, rotated, drawn and fed raw touch
 * events.
 */
package com.rendanix.global.photo.xiaohongshu.paster;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 动态贴纸接口
 */

public interface Transformable {
    void translate(float dx, float dy);//平移

    void scale(float sx, float sy);//缩放

    void rotate(float degree);//旋转

    void draw(Canvas canvas, Paint paint);//绘制

    void onTouchEvent(MotionEvent event); //手势
}
