/*
 * Draws a vertical column of index letters, centred in the view, and maps touches on it back to a
 * letter. setLetters and onSizeChanged both call updateItemSize, which splits the measured height
 * evenly among the letters but caps each row at 32 dp. onDraw and onTouchEvent both work out the
 * same top offset (half the unused height), so drawn rows and touch rows line up. When a letter is
 * selected, the view shows it in an optional external TextView and passes it to an optional
 * listener; lifting the finger hides that TextView.
 */
package com.rendanix.parallelcar.widget.screening;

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
    int seed = ScreenUtils.getScreenWidth();

    public String[] letters;

    private Paint paint;

    private static final int COLOR_NORMAL = 0xff999999;
    private static final int COLOR_SELECTED = 0xffb0b0b0;

    /**
     * @param letters the letters to set
     */
    public void setLetters(String[] letters) {

        this.letters = letters;
        // If this runs before the first measure, the measured height is 0 and itemHeight stays 0
        // until onSizeChanged recomputes it.
        updateItemSize();

        //强制重绘,调用非主UI线程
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
        paint.setColor(COLOR_NORMAL);
        // Text size is 9 dp converted to pixels for the current screen density.
        paint.setTextSize(dpToPx(9));

        //抗锯齿
        paint.setAntiAlias(true);
    }


    private int dpToPx(int dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 9 dp at density 2.75
        // gives 24.75 + 0.5 = 25.25, which becomes 25.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters == null || letters.length <= 0) {
            return;
        }

        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i];

            //获取字母中心点位置：x/y--------》baseLine
            float px = viewWidth / 2 - measureTextWidth(letter) / 2;
            // py is the baseline of row i: the top offset plus (i + 1) row heights, so each letter
            // sits on the bottom of its row. Example: height 400 px, 5 letters, cap 64 px gives
            // itemHeight 64 (80 capped), offset 200 - 160 = 40, and letter 0 drawn at 104.
            float py = (int) ((getBottom() - getTop()) / 2 - (itemHeight * letters.length) / 2.0f) + itemHeight * (i + 1);

            canvas.drawText(letter, px, py, paint);
        }
        requestLayout();
    }

    public int measureTextWidth(String text) {
        int width;
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        width = bounds.width();
        return width;
    }

    public int measureTextHeight(String text) {
        int height;
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        height = bounds.height();
        return height;
    }

    private int viewWidth;
    private int viewHeight;
    private float itemHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //获取视图高度
        updateItemSize();
    }

    /**
     * Sizes are read from the measured width and height, so the result depends on the view having
     * been measured.
     */
    private void updateItemSize() {
        if (letters == null || letters.length <= 0) {
            return;
        }

        //获取视图高度
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        //获得每个字母指定的高度
        itemHeight = (float) viewHeight / letters.length;

        // Capping rows at 32 dp keeps a short list compact and centred instead of stretched over
        // the whole height.
        if (itemHeight > ScreenUtils.dp2px(32.0F)) {
            itemHeight = ScreenUtils.dp2px(32.0F);
        }

    }

    /**
     * 记录当前选中的索引
     */
    int selectedIndex = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null || letters.length == 0) {
            // The event is consumed even with no letters, so touches on an empty index are not
            // passed on.
            return true;//消费事件
        }

        //根据当数按下的事件映射到索引上
        //y-----》index

        //字母列表在视图中垂直居中，上方留白的高度
        int topSpace = (int) ((getBottom() - getTop()) / 2 - (itemHeight * letters.length) / 2.0f);
		

        //y对应的索引
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The row index is (y - topSpace) / itemHeight truncated. With topSpace 40 and
                // rows of 64, y = 170 gives 130 / 64 ≈ 2.03, so index 2. Truncation toward zero
                // also maps a touch up to one row above the block (y = 20 gives -0.31) to index 0.
                selectedIndex = (int) ((event.getY() - topSpace) / itemHeight);
                // An out-of-range index is stored in selectedIndex but selects nothing.
                if (selectedIndex >= 0 && selectedIndex < letters.length) {
                    String text = letters[selectedIndex];
                    if (letterTextView != null) {
                        letterTextView.setVisibility(View.VISIBLE);
                        letterTextView.setText(text);
                    }

                    if (letterListener != null) {
                        letterListener.onLetterSelected(text);
                    }
                }
                // Returning true on the down event claims the gesture, so the following move and
                // up events are delivered here.
                return true;

            case MotionEvent.ACTION_MOVE:
                //获取y移动到的索引
                //如果更改了索引，通知外界当前选中的是哪一个字母
                int moveIndex = (int) ((event.getY() - topSpace) / itemHeight);
                // The listener fires only when the finger enters a different row, not on every
                // move event inside the same row.
                if (moveIndex >= 0 && moveIndex < letters.length && moveIndex != selectedIndex) {
                    selectedIndex = moveIndex;
                    String text = letters[selectedIndex];
                    if (letterTextView != null) {
                        letterTextView.setVisibility(View.VISIBLE);
                        letterTextView.setText(text);
                    }

                    if (letterListener != null) {
                        letterListener.onLetterSelected(text);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                //隐藏放大镜文本
                if (letterTextView != null) {
                    letterTextView.setVisibility(View.GONE);
                }

                break;
        }

        // Move and up events fall through to the default View handling after the work above.
        return super.onTouchEvent(event);

    }

    /**
     * 使用监听器机制，对外公开被选中的字母
     */
    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    public OnLetterSelectedListener letterListener;

    public void setOnLetterSelectedListener(OnLetterSelectedListener l) {
        this.letterListener = l;
    }

    /**
     * 放大镜的文本信息
     */
    private TextView letterTextView;

    public void setLetterTextView(TextView letterTextView) {
        this.letterTextView = letterTextView;
    }

}
