/*
 * A vertical letter index bar. It draws the given letters centered horizontally in a band centered
 * vertically, each slot letterHeight tall. On touch, y is turned into a slot index with the same
 * top offset used for drawing. On down, or when moving into a different valid slot, it shows the
 * letter in an optional TextView and notifies the listener. On up, it hides that TextView.
 * setLetters and onSizeChanged both recompute the slot height.
 */
package com.rendanix.parallelcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendanix.tools.Utils.ScreenUtils;

public class QuickIndexView extends View {

    private static final int HIGHLIGHT_COLOR = 0xFFB0B0B0;
    private static final int TEXT_COLOR = 0xFF999999;

    int screenSize = ScreenUtils.getScreenWidth();
    public String[] letters;
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    /**
     * Height of one letter slot in pixels. onDraw and onTouchEvent share it, so touch areas line
     * up with the drawn letters.
     */
    private float letterHeight;

    /**
     * Last reported index. ACTION_MOVE compares against it, so the listener fires only when the
     * slot changes.
     */
    int selectedIndex = 0;

    /**
     * 设置索引条上的字母布局
     * 
     * @param letters 要显示的字母
     */
    public void setLetters(String[] letters) {
        // If this runs before the first measure, the measured height is 0 and letterHeight stays 0
        // until onSizeChanged recomputes it.
        this.letters = letters;
        updateLetterHeight();
        postInvalidate();
    }

    public QuickIndexView(Context context) {
        super(context);
        initPaint();
    }

    public QuickIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(dpToPx(9));
        paint.setAntiAlias(true);
    }

    /**
     * 描述：dp转换成px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 9dp at density 2.75 gives 24.75 + 0.5 =
        // 25.25, which becomes 25.
        int pixel = (int) (dp * density + 0.5f);
        return pixel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters != null && letters.length > 0) {
            for (int i = 0; i < letters.length; i++) {
                String letter = letters[i];
                // Uses integer halves. Example: width 40 and letter width 13 give 20 - 6 = 14.
                float x = viewWidth / 2 - measureTextWidth(letter) / 2;
                // Band top is half the height minus half the band, and letter i's baseline is the
                // bottom of slot i. Example: height 600 with 20 letters gives slot 30, top 0, and
                // letter 0 at y 30.
                float y = (int) ((getBottom() - getTop()) / 2 - letterHeight * letters.length / 2) + letterHeight * (i + 1);
                canvas.drawText(letter, x, y, paint);
            }
            requestLayout();
        }

    }

    /**
     * 测量文字的宽度
     * 
     * @param text 要测量的文字
     */
    public int measureTextWidth(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();

    }

    /**
     * 测量文字的高度
     * 
     * @param text 要测量的文字
     */
    public int measureTextHeight(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLetterHeight();
    }

    private void updateLetterHeight() {
        if (letters != null && letters.length > 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // Example: height 1000 with 10 letters gives 100. With a 32dp cap of 96px at density
            // 3, it is capped to 96.
            letterHeight = (float) viewHeight / letters.length;
            if (letterHeight > ScreenUtils.dpToPx(32.0F)) {
                letterHeight = ScreenUtils.dpToPx(32.0F);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null || letters.length == 0) {
            return true;
        }
        // Same top as onDraw. Example: top 20, slot 32, touch y 80 gives (80-20)/32 = 1.875, which
        // becomes index 1. For y 10, -0.31 truncates to 0, so a touch just above the band still
        // selects the first letter.
        int top = (int) ((getBottom() - getTop()) / 2 - letterHeight * letters.length / 2);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            selectedIndex = (int) ((event.getY() - top) / letterHeight);
            if (selectedIndex >= 0 && selectedIndex < letters.length) {
                String letter = letters[selectedIndex];
                if (letterTextView != null) {
                    letterTextView.setVisibility(View.VISIBLE);
                    letterTextView.setText(letter);
                }
                if (listener != null) {
                    listener.onLetterSelected(letter);
                }
            }

            // Returning true on down claims the gesture, so move and up events keep arriving.
            return true;
        case MotionEvent.ACTION_MOVE:
            int currentIndex = (int) ((event.getY() - top) / letterHeight);
            if (currentIndex >= 0 && currentIndex < letters.length) {
                if (currentIndex != selectedIndex) {
                    selectedIndex = currentIndex;
                    String letter = letters[selectedIndex];
                    if (letterTextView != null) {
                        letterTextView.setVisibility(View.VISIBLE);
                        letterTextView.setText(letter);
                    }
                    if (listener != null) {
                        listener.onLetterSelected(letter);
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (letterTextView != null) {
                letterTextView.setVisibility(View.GONE);
            }
            break;
        }

        // Move and up events end here after the overlay and listener updates.
        return super.onTouchEvent(event);
    }

    /**
     * 设置字母选中回调
     * 
     * @param listener 选中回调
     */
    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 字母选中的监听器实现
     */
    public OnLetterSelectedListener listener;

    /**
     * Optional overlay that shows the current letter during a touch. ACTION_UP sets it to GONE.
     */
    private TextView letterTextView;

    public void setLetterTextView(TextView letterTextView) {
        this.letterTextView = letterTextView;

    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(String selectedLetter);
    }
}
