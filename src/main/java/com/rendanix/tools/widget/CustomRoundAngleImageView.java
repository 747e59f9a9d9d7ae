/*
 * Image view that clips its drawing to a rounded rectangle whose four corner radii come from XML
 * attributes. initAttributes reads the radii once, and onLayout records the view size. onDraw
 * builds a clip path from both before the image view draws, so clipping applies only after a
 * layout has recorded a size.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.rendanix.tools.R;

/** 圆角图片 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    private int defaultRadius = 0;

    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;
    private int roundRadius;
    private float viewWidth;
    private float viewHeight;

    public CustomRoundAngleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }


    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Canvas.clipPath is not supported with hardware acceleration before API 18, so older
        // devices draw this view in software.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        roundRadius = a.getDimensionPixelSize(R.styleable.Custom_Round_Image_View_round_radius, defaultRadius);
        leftTopRadius = a.getDimensionPixelSize(R.styleable.Custom_Round_Image_View_left_top_radius, defaultRadius);
        rightTopRadius = a.getDimensionPixelSize(R.styleable.Custom_Round_Image_View_right_top_radius, defaultRadius);
        rightBottomRadius = a.getDimensionPixelSize(R.styleable.Custom_Round_Image_View_right_bottom_radius, defaultRadius);
        leftBottomRadius = a.getDimensionPixelSize(R.styleable.Custom_Round_Image_View_left_bottom_radius, defaultRadius);

        // A corner left at 0, whether unset or set to 0, takes round_radius. Example: round_radius
        // 8px and left_top_radius 12px give corners 12, 8, 8, 8.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = roundRadius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = roundRadius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = roundRadius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = roundRadius;
        }

        a.recycle();
    }

    @Override
    protected void onLayout(boolean c, int l, int t, int r, int b) {
        super.onLayout(c, l, t, r, b);

        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int maxLeftRadius = Math.max(leftTopRadius, leftBottomRadius);
        int maxRightRadius = Math.max(rightTopRadius, rightBottomRadius);
        int maxTopRadius = Math.max(leftTopRadius, rightTopRadius);
        int maxBottomRadius = Math.max(leftBottomRadius, rightBottomRadius);

        int radiusXMax = maxLeftRadius + maxRightRadius;
        int radiusYMax = maxTopRadius + maxBottomRadius;
        // Clips only when the larger left and right radii fit side by side in the width and the
        // larger top and bottom radii fit strictly within the height; otherwise the image draws
        // with square corners. Example: all radii 10 on a 100x60 view give 20 <= 100 and 20 < 60,
        // so it clips.
        if (viewWidth >= radiusXMax && viewHeight > radiusYMax) {
            Path path = new Path();
            // The path runs clockwise from the end of the top-left corner. Each corner is a
            // quadratic curve whose control point is the view's corner, rather than an exact
            // circular arc.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(viewWidth - rightTopRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, rightTopRadius);
            path.lineTo(viewWidth, viewHeight - rightBottomRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - rightBottomRadius, viewHeight);
            path.lineTo(leftBottomRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);

            canvas.clipPath(path);
        }

        // The clip is set before super.onDraw, so it shapes the image content; the background,
        // drawn earlier by View.draw, is not clipped here.
        super.onDraw(canvas);
    }

}
