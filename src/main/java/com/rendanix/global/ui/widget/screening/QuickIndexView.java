/*
 * Vertical letter index strip: letters are drawn in equal slots, each at most 32dp tall, with the
 * whole block centred vertically in the view. A touch's Y is mapped back to a slot with the same
 * geometry. The chosen letter is shown in an optional overlay TextView and passed to the listener.
 * Slot height depends on the measured size, so it is recomputed both in setLetters and in
 * onSizeChanged; letters set before layout stay at slot height 0 until the size is known.
 */
package com.rendanix.global.ui.widget.screening;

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

    private static final int TEXT_COLOR = 0xff999999;
    public String[] letters;
    public OnLetterSelectedListener listener;
    private Paint paint;
    private float itemHeight;
    private int viewHeight;
    private int viewWidth;
    private TextView letterTextView;
    int offset = ScreenUtils.getScreenWidth();
    /**
     * Last slot reported; during a drag the listener fires only when the finger enters a different
     * slot.
     */
    int selectedIndex = 0;

    public void setLetters(String[] letters) {
        this.letters = letters;
        // 更新itemHeight
        updateItemHeight();
        // 重绘界面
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

    // 创建画笔
    private void initPaint() {
        paint = new Paint();
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(dpToPx(9));
        paint.setAntiAlias(true);
    }

    // dp转换成px
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 9dp at density 2.75 gives 24.75 + 0.5 = 25.25,
        // truncated to 25.
        int px = (int) (density * dp + 0.5f);
        return px;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (letters == null || letters.length <= 0) {
            return;
        }

        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i];

            // 计算x，y坐标
            float x = viewWidth / 2 - measureTextWidth(letter) / 2;
            // The block top is half the view height minus half the block height, and each letter's
            // baseline sits at the bottom of its slot. For a 1200px view with 10 letters and slots
            // capped at 96px, top = 600 - 480 = 120 and the first baseline is at 216.
            float y = (int) ((getBottom() - getTop()) / 2 - itemHeight * letters.length / 2.0F) + itemHeight * (i + 1);

            canvas.drawText(letter, x, y, paint);
        }
        // 请求重新布局
        requestLayout();
    }

    public int measureTextWidth(String Str) {
        Rect mRect = new Rect();
        paint.getTextBounds(Str, 0, Str.length(), mRect);
        return mRect.width();
    }

    public int measureTextHeight(String Str) {
        Rect mRect = new Rect();
        paint.getTextBounds(Str, 0, Str.length(), mRect);
        return mRect.height();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateItemHeight();
    }

    /**
     * 更新item高度
     */
    private void updateItemHeight() {
        if (letters == null || letters.length <= 0) {
            return;
        }
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Splits the height evenly, then caps it, so short lists do not get oversized spacing.
        // Because the cap only lowers the value, the block always fits inside the view.
        itemHeight = (float) viewHeight / letters.length;
        if (itemHeight > ScreenUtils.dp2px(32)) {
            itemHeight = ScreenUtils.dp2px(32);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null || letters.length == 0) {
            return true;
        }
        // Despite its name this is the top of the letter block, using the same formula as onDraw
        // so touched slots line up with drawn letters.
        int leftX = (int) ((getBottom() - getTop()) / 2 - itemHeight * letters.length / 2.0F);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Continuing the example above, a touch at y = 250 gives (250 - 120) / 96 = 1.35,
                // which is truncated to slot 1.
                selectedIndex = (int) ((event.getY() - leftX) / itemHeight);
                if (selectedIndex >= 0 && selectedIndex < letters.length) {
                    String letter = letters[selectedIndex];
                    if (null != letterTextView) {
                        letterTextView.setVisibility(View.VISIBLE);
                        letterTextView.setText(letter);
                    }
                    if (null != listener) {
                        listener.onLetterSelected(letter);
                    }
                }
                // Returning true on DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;//代表事件消费下来
            case MotionEvent.ACTION_UP:
                if (null != letterTextView) {
                    letterTextView.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveIndex = (int) ((event.getY() - leftX) / itemHeight);
                if (moveIndex >= 0 && moveIndex < letters.length) {
                    if (moveIndex != selectedIndex) {
                        selectedIndex = moveIndex;
                        String letter = letters[selectedIndex];
                        if (null != letterTextView) {
                            letterTextView.setVisibility(View.VISIBLE);
                            letterTextView.setText(letter);
                        }
                        if (null != listener) {
                            listener.onLetterSelected(letter);
                        }
                    }
                }
                break;
        }
        // MOVE and UP fall through to the default View handling after the overlay and selection
        // updates.
        return super.onTouchEvent(event);
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(String index);
    }

    /**
     * The overlay is optional; when set it is made visible on DOWN and MOVE and hidden on UP.
     */
    public void setLetterTextView(TextView letterTextView) {
        this.letterTextView = letterTextView;
    }
}
