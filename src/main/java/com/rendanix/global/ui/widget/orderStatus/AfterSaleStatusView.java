/*
 * Draws a four-step after-sale refund progress bar: a row of labels, and along the bottom a line
 * with one circle icon per step, with steps highlighted up to the current one. setReturnStatus
 * stores the status and invalidates. onDraw derives everything from that status and from the size
 * recorded in onMeasure. A status equal to 已取消 or containing 失败 replaces the steps with that text
 * and the cancel icon, both centred and drawn in grey.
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

public class AfterSaleStatusView extends View {
    private Paint paint;
    /**
     * Set in onMeasure and read by onDraw, so drawing always uses the last measured size.
     */
    private int viewWidth;
    private int viewHeight;
    private Bitmap selectedIcon;
    private Bitmap defaultIcon;
    private Bitmap cancelIcon;
    /**
     * onDraw calls contains on this value, so it must not be set to null.
     */
    private String returnStatus = "待审核";

    public AfterSaleStatusView(Context context) {
        super(context);
        loadIcons(context);
    }

    public AfterSaleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcons(context);
    }

    public AfterSaleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIcons(context);
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
        invalidate(); // 重绘视图以应用新状态
    }

    private void loadIcons(Context context) {
        // 加载图标
        selectedIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.order_circle_select);
        // Icons are decoded once, at construction. onDraw positions every icon, the cancel icon
        // included, by selectedIcon's width and height.
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.order_circle_default);
        cancelIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.order_circle_cancel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Each step gets a quarter of the width and is centred at w/2 + k*w; a width of 400 gives
        // centres 50, 150, 250 and 350.
        int w = viewWidth / 4;

        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.sp2px(14f)); // 设置字体大小

        // 居中绘制文字
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text on viewHeight/2, then lifts it 13 px. FontMetrics top is negative, so
        // with top -20 and bottom 6 the term is -7 and the baseline is viewHeight/2 + 7 - 13.
        float baseline = (float) (viewHeight / 2 - ((float) fontMetrics.bottom / 2 + (float) fontMetrics.top / 2)-13);

        if ("已取消".equals(returnStatus) || returnStatus.contains("失败")) {
            paint.setColor(0xFF989898);
            canvas.drawText(returnStatus, viewWidth / 2, baseline, paint);
        } else {
            // 退款状态文字
            int centerX = w / 2;
            canvas.drawText("待审核", centerX, baseline, paint);
            canvas.drawText("退款审核通过", centerX + w, baseline, paint);
            canvas.drawText("退款中", centerX + w * 2, baseline, paint);
            canvas.drawText("退款成功", centerX + w * 3, baseline, paint);

            // All labels are first drawn black, then the current one is redrawn over itself in the
            // highlight colour. Either approval status highlights the second label, and an unknown
            // status highlights none.
            paint.setColor(0xFFF13266);
            if ("待审核".equals(returnStatus)) {
                canvas.drawText("待审核", centerX, baseline, paint);
            }
            if ("退款审核通过".equals(returnStatus) || "退货审核通过".equals(returnStatus)) {
                canvas.drawText("退款审核通过", centerX + w, baseline, paint);
            }
            if ("退款中".equals(returnStatus)) {
                canvas.drawText("退款中", centerX + w * 2, baseline, paint);
            }
            if ("退款成功".equals(returnStatus)) {
                canvas.drawText("退款成功", centerX + w * 3, baseline, paint);
            }
        }

        // The line and icons follow the same grey-or-highlight choice as the text.
        if ("已取消".equals(returnStatus) || returnStatus.contains("失败")) {
            paint.setColor(0xFF989898);
        } else {
            paint.setColor(0xFFF13266);
        }
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // 绘制线条
        int halfIconWidth = selectedIcon.getWidth() / 2;
        // Runs from the first step centre to the last at the icons' vertical middle, lifted 8 px.
        // With a 40 px icon in a 150 px view, it sits at 150 - 20 - 8 = 122.
        canvas.drawLine(w / 2, viewHeight - selectedIcon.getHeight() / 2 - 8, w / 2 + w * 3, viewHeight - selectedIcon.getHeight() / 2 - 8, paint);

        if ("已取消".equals(returnStatus) || returnStatus.contains("失败")) {
            // 绘制已取消状态的图标
            canvas.drawBitmap(cancelIcon, viewWidth / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
        } else {
            // 绘制其他状态的图标
            canvas.drawBitmap(defaultIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
            // Grey circles are drawn for every step first, so a status outside the known ones
            // shows no progress.
            canvas.drawBitmap(defaultIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
            canvas.drawBitmap(defaultIcon, w / 2 + w * 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
            canvas.drawBitmap(defaultIcon, w / 2 + w * 3 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);

            // 绘制选中状态的图标
            if ("待审核".equals(returnStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
            }
            // Selected icons are drawn over the defaults for every step up to and including the
            // current one, so progress fills from the left.
            if ("退款审核通过".equals(returnStatus) || "退货审核通过".equals(returnStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
            }
            if ("退款中".equals(returnStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
            }
            if ("退款成功".equals(returnStatus)) {
                canvas.drawBitmap(selectedIcon, w / 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 2 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
                canvas.drawBitmap(selectedIcon, w / 2 + w * 3 - halfIconWidth, viewHeight - selectedIcon.getHeight() - 8, paint);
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
            // Width follows the parent's size for EXACTLY and AT_MOST; UNSPECIFIED gives 0.
            viewWidth = widthSize;
        } else {
            viewWidth = dpToPx(0); // 设置默认宽度
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Height is 55 dp unless the parent fixes it exactly, so wrap_content yields a
            // fixed-height strip.
            viewHeight = dpToPx(55); // 设置默认高度
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
