/*
 * Holds the corner radii, circle mode, stroke and clip settings for a view and uses them to cut
 * the view's drawing to a rounded or circular outline with an optional border. init must run
 * first: it reads the settings from styled attributes and creates the bounds, path, region and
 * paint that every later call uses. setViewSize stores the view size and calls updatePath, which
 * rebuilds the outline from that size minus the view's padding; call updatePath again after
 * changing radii, circle mode or padding. draw then strokes and masks the canvas with that path.
 * updateStrokeColor turns the view's current states into a color from the stroke ColorStateList
 * and hands it back through RadiusView.setStrokeColor.
 */
package com.rendanix.global.ui.radiusview.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.rendanix.global.R;

import java.util.ArrayList;
import java.util.List;

public class RadiusDelegate {
    /**
     * 全部圆角半径
     */
    public float[] radii = new float[8];

    /**
     * One shared paint; draw resets its xfermode, color and style on each pass, so settings from a
     * previous pass do not carry over, except the stroke width, which is only set when strokeWidth
     * is positive.
     */
    public Paint paint;

    /**
     * Outline inside the padding, rebuilt by updatePath; draw strokes it and uses it as the mask.
     */
    public Path path;
    /**
     * Area of the outline clipped to the padded rectangle; updatePath refreshes it together with
     * path.
     */
    public Region region;
    public boolean roundAsCircle = false;
    public boolean clipBackground;
    public int strokeWidth;
    public ColorStateList strokeColorStateList;
    public int strokeColor;
    /**
     * Whole view size with origin at 0,0; padding is removed later in updatePath.
     */
    public RectF bounds;
    /**
     * Fallback that getColorForState returns when no entry of the list matches the state set.
     */
    public int defaultStrokeColor;

    public boolean stateChangeNotify;
    public OnStateChangeListener stateListener;

    /**
     * Attributes are read by raw index into R.styleable.RCAttrs, so these indices must follow that
     * styleable's declared order.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        //是否圆形
        roundAsCircle = ta.getBoolean(1, false);
        //初始差别颜色
        strokeColorStateList = ta.getColorStateList(7);
        // Without a color list, both the current and the fallback stroke color are white.
        if (strokeColorStateList != null) {
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }
        //差别宽度
        strokeWidth = ta.getDimensionPixelSize(8, 0);
        clipBackground = ta.getBoolean(0, false);

        int radius = ta.getDimensionPixelSize(2, 0);
        // Each corner falls back to the shared radius; a radius of 8 with only the top-left set to
        // 16 gives 16 at the top-left and 8 at the other three corners.
        int topLeftRadius = ta.getDimensionPixelSize(5, radius);
        int topRightRadius = ta.getDimensionPixelSize(6, radius);
        int bottomLeftRadius = ta.getDimensionPixelSize(3, radius);
        int bottomRightRadius = ta.getDimensionPixelSize(4, radius);
        //回收TypedArray
        ta.recycle();

        // addRoundRect expects x,y radius pairs clockwise from the top-left: top-left, top-right,
        // bottom-right, bottom-left. Equal values in each pair give circular corners.
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;

        // These objects exist only after init, so setViewSize, updatePath or draw before init
        // throws a NullPointerException.
        bounds = new RectF();
        path = new Path();
        region = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * 设置宽高
     *
     * @param view
     * @param w
     * @param h
     */
    public void setViewSize(View view, int w, int h) {
        bounds.set(0, 0, w, h);
        updatePath(view);
    }

    /**
     * 更新path
     *
     * @param view
     */
    public void updatePath(View view) {
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        // Padded content rectangle; a 100x60 view with 10 px padding on each side gives 10,10 to
        // 90,50.
        RectF rect = new RectF();
        rect.left = view.getPaddingLeft();
        rect.top = view.getPaddingTop();
        rect.right = width - view.getPaddingRight();
        rect.bottom = height - view.getPaddingBottom();
        path.reset();
        if (roundAsCircle) {
            //w h最小值
            float radius = rect.width() >= rect.height() ? rect.height() : rect.width();
            radius /= 2;
            // The center comes from the full view size with integer division, not from the padded
            // rectangle; a width of 101 gives x = 50.
            PointF center = new PointF(width / 2, height / 2);
            if (Build.VERSION.SDK_INT <= 26) {
                path.addCircle(center.x, center.y, radius, Path.Direction.CW);
                path.moveTo(0, 0);
                path.moveTo(width, height);
            } else {
                path.moveTo(rect.left, center.y - radius);
                // center.y - radius + radius equals center.y, so both branches add the same
                // circle.
                path.addCircle(center.x, center.y - radius + radius, radius, Path.Direction.CW);
            }
        } else {
            // The radii apply only here; circle mode ignores them.
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        // The clip uses the padded rectangle truncated to ints, so the region never covers the
        // padding.
        Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        region.setPath(path, clip);
    }

    /**
     * The DST modes change pixels already on the canvas, so this must run after the view content
     * is drawn. With strokeWidth 0, only the mask pass runs.
     */
    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The stroke is centered on the path, so double width erases exactly strokeWidth
            // inside the outline; strokeWidth 3 gives a 6 px stroke, 3 px on each side.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            // Second pass paints the erased band in strokeColor with normal compositing.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Both branches remove content outside the outline. DST_IN keeps only the pixels under the
        // filled path, while DST_OUT erases the view rectangle minus the path.
        if (Build.VERSION.SDK_INT <= 26) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path path1 = new Path();
            // The full view rectangle minus the outline leaves the padding and the corners, which
            // DST_OUT then clears.
            path1.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            path1.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(path1, paint);
        }

    }

    /**
     * Does nothing unless the view implements RadiusView. The color is passed to the view's
     * setStrokeColor rather than written to strokeColor here.
     */
    public void updateStrokeColor(View view) {
        RadiusView rcView = null;
        if (view instanceof RadiusView) {
            rcView = (RadiusView) view;
        }
        if (rcView == null) {
            return;
        }
        List<Integer> states = new ArrayList<>();
        // state_checkable is added for any Checkable view; state_checked is added only while it is
        // checked.
        if (view instanceof Checkable) {
            states.add(android.R.attr.state_checkable);
            Checkable checkable = (Checkable) view;
            if (checkable.isChecked()) {
                states.add(android.R.attr.state_checked);
            }
        }
        if (view.isEnabled()) {
            states.add(android.R.attr.state_enabled);
        }
        if (view.isFocused()) {
            states.add(android.R.attr.state_focused);
        }
        if (view.isPressed()) {
            states.add(android.R.attr.state_pressed);
        }
        if (view.isHovered()) {
            states.add(android.R.attr.state_hovered);
        }
        if (view.isSelected()) {
            states.add(android.R.attr.state_selected);
        }
        if (view.isActivated()) {
            states.add(android.R.attr.state_activated);
        }
        if (view.hasWindowFocus()) {
            states.add(android.R.attr.state_window_focused);
        }

        // A null or non-stateful list leaves the stroke color as it is.
        if (strokeColorStateList != null && strokeColorStateList.isStateful()) {
            int[] resultStates = new int[states.size()];
            for (int i = 0; i < states.size(); i++) {
                resultStates[i] = states.get(i);
            }
            // A list with a pressed entry returns that color while state_pressed is in the set;
            // with no matching entry, defaultStrokeColor comes back.
            int stateColor = strokeColorStateList.getColorForState(resultStates, defaultStrokeColor);
            rcView.setStrokeColor(stateColor);
        }

    }

    public interface OnStateChangeListener {
        void onStateChanged(View view, boolean setBackground);
    }

}
