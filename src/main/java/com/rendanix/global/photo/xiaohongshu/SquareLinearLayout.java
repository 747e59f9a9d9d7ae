/*
 * A RelativeLayout that measures as a square whose side always follows the width spec.
 */
package com.rendanix.global.photo.xiaohongshu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 重写布局为正方形
 */
public class SquareLinearLayout extends RelativeLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }


    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both axes: a 1080 by 1920 slot gives 1080 by 1080.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
