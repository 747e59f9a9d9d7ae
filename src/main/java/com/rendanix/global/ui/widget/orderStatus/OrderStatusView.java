/*
 * Draws a five-step order progress bar: a row of labels, and along the bottom a line with one
 * circle icon per step, with steps highlighted up to the current one. setOrderStatus stores the
 * status and invalidates. onDraw derives every position from that status and from the size saved
 * in onMeasure. Four statuses, 已取消, 取消中, 配送失败 and 交易失败, are matched exactly; any of them replaces
 * the steps with the status text and the cancel icon, both centred and drawn in grey.
 */
package com.rendanix.global.ui.widget.orderStatus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;

public class OrderStatusView extends View {
    private Paint paint;
    /**
     * Written by onMeasure and read by onDraw, so drawing uses the last measured size.
     */
    private int viewWidth;
    private int viewHeight;
    private Bitmap selectedIcon;
    private Bitmap defaultIcon;
    private Bitmap cancelIcon;
    /**
     * Starts at the first step; any string the steps don't name draws the bar with no highlight.
     */
    private String orderStatus = "待付款";

    public OrderStatusView(Context context) {
        super(context);
        loadIcons(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcons(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIcons(context);
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        invalidate(); // Redraw view to apply new status
    }

    private void loadIcons(Context context) {
        // Load icons
        selectedIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.order_circle_select);
        // Decoded once per instance, at construction. Every icon, the cancel icon included, is
        // placed using selectedIcon's width and height.
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.order_circle_default);
        cancelIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.order_circle_cancel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Each step gets a fifth of the width, centred at w/2 + k*w. A width of 500 gives centres
        // 50, 150, 250, 350 and 450; a width of 503 gives the same centres, because the division
        // drops the remaining 3 px.
        int w = viewWidth / 5;

        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.sp2px(14f)); // Set text size

        // Draw text centered
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text on viewHeight/2 and lifts it 5 px. With font metrics top -20 and bottom
        // 6, the baseline is viewHeight/2 + 7 - 5.
        float baseline = (float) (viewHeight / 2 - ((float) fontMetrics.bottom / 2 + (float) fontMetrics.top / 2) - 5);

        // Only exact matches take this grey branch, so a status such as one containing extra text
        // falls through to the step layout.
        if ("已取消".equals(orderStatus) || "取消中".equals(orderStatus) || "配送失败".equals(orderStatus)|| "交易失败".equals(orderStatus)) {
            paint.setColor(0xFF989898);
            canvas.drawText(orderStatus, viewWidth / 2, baseline, paint);
        } else {
            // Order status texts
            int centerX = w / 2;
            canvas.drawText("待付款", centerX, baseline, paint);
            canvas.drawText("待发货", centerX + w, baseline, paint);
            canvas.drawText("待收货", centerX + w * 2, baseline, paint);
            canvas.drawText("已收货", centerX + w * 3, baseline, paint);
            canvas.drawText("已完成", centerX + w * 4, baseline, paint);

            // Labels are first drawn black, then the matching one is redrawn in place in the
            // highlight colour; at most one label matches.
            paint.setColor(0xFFF13266);
            if ("待付款".equals(orderStatus)) {
                canvas.drawText("待付款", centerX, baseline, paint);
            }
            if ("待发货".equals(orderStatus)) {
                canvas.drawText("待发货", centerX + w, baseline, paint);
            }
            if ("待收货".equals(orderStatus)) {
                canvas.drawText("待收货", centerX + w * 2, baseline, paint);
            }
            if ("已收货".equals(orderStatus)) {
                canvas.drawText("已收货", centerX + w * 3, baseline, paint);
            }
            if ("已完成".equals(orderStatus)) {
                canvas.drawText(orderStatus, centerX + w * 4, baseline, paint);
            }
        }

        // The line and icons use the same grey-or-highlight choice as the text.
        if ("已取消".equals(orderStatus) || "取消中".equals(orderStatus) || "配送失败".equals(orderStatus)|| "交易失败".equals(orderStatus)) {
            paint.setColor(0xFF989898);
        } else {
            paint.setColor(0xFFF13266);
        }
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // Draw lines
        int halfIconWidth = selectedIcon.getWidth() / 2;
        // Runs from the first step centre to the last at the icons' vertical middle. With a 40 px
        // icon in a 150 px view, it sits at y 130, and the icons rest flush on the bottom edge.
        canvas.drawLine(w / 2, viewHeight - selectedIcon.getHeight() / 2, w / 2 + w * 4, viewHeight - selectedIcon.getHeight() / 2, paint);

        // Same four-status test as the text branch, so the centred cancel icon always pairs with
        // the centred grey label.
        if ("已取消".equals(orderStatus) || "取消中".equals(orderStatus) || "配送失败".equals(orderStatus)|| "交易失败".equals(orderStatus)) {
            // Draw cancel icon for canceled status
            canvas.drawBitmap(cancelIcon, viewWidth / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
        } else {
            // Draw default icons and selected status icons
            canvas.drawBitmap(defaultIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            // Grey circles are drawn at all five positions first, so with an unrecognised status
            // none appears selected.
            canvas.drawBitmap(defaultIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            canvas.drawBitmap(defaultIcon, w / 2 + w * 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            canvas.drawBitmap(defaultIcon, w / 2 + w * 3 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            canvas.drawBitmap(defaultIcon, w / 2 + w * 4 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);

            // Each status draws selected icons on every step up to and including its own, so
            // progress fills from the left; 已完成 fills all five.
            if ("待付款".equals(orderStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            }
            if ("待发货".equals(orderStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            }
            if ("待收货".equals(orderStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            }
            if ("已收货".equals(orderStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 3 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            }
            if ("已完成".equals(orderStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 2 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 3 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 4 - halfIconWidth, viewHeight - selectedIcon.getHeight(), paint);
            }
        }
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 55 dp at density 2.75 is 151.25 + 0.5, truncated to 151.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Default sizes
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            // Width is taken from the parent for EXACTLY and AT_MOST; UNSPECIFIED gives 0, which
            // leaves nothing to draw.
            viewWidth = widthSize;
        } else {
            viewWidth = dpToPx(0); // Set a default width
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Height is 55 dp unless the parent fixes it exactly, so wrap_content always gives the
            // same strip height.
            viewHeight = dpToPx(55); // Set a default height
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
