package com.rendanix.global.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.manager.bean.Citys;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wheel that draws the selected item in the middle with two neighbours above and two below.
 * Dragging rotates the backing list itself (first to end, last to front) instead of moving
 * selectedIndex. setData keeps the caller's list, so the caller sees the new order.
 */
public class PickerView extends View {

    // text gradual change
    private static final float MAX_TEXT_SIZE = 60;
    private static final float MIN_TEXT_SIZE = 48;
    private static final float MAX_ALPHA = 255;
    private static final float MIN_ALPHA = 120;

    // class variables

    private OnSelectListener listener;
    private Timer timer;
    private ScrollTask scrollTask;

    private List<Citys> items;

    private Paint paint;

    private int viewWidth, viewHeight;
    private float offsetY = 0;
    private int selectedIndex;
    private float lastTouchY;
    private boolean measured = false;
    /**
     * Street names are long: in street mode every name is drawn at the small size.
     */
    private boolean isStreet = false;

    public static final float SPACING_RATIO = 2.8f;
    public static final float SETTLE_THRESHOLD = 2.0f;
    private static final int TEXT_COLOR = 0x333333;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface OnSelectListener {
        public void onSelect(Citys data);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * notify the selected existing listener
     */
    private void notifySelected() {
        // The listener only gets an item whose index lies inside the list.
        if (listener != null && items.size() > 0) {
            if (selectedIndex < items.size())
                listener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * set the picker view item data
     *
     * @param items
     */
    public void setData(List<Citys> items) {
        this.items = items;
        //默认中间
        selectedIndex = items.size() / 2;
        invalidate();
    }

    public void setIsStreet(boolean isStreet) {
        this.isStreet = isStreet;
        invalidate();
    }

    /**
     * set the selected item
     *
     * @param selected
     */
    public void setSelected(int selected) {
        selectedIndex = selected;


        // Picking the last item moves the first item to the end, so there is a row below it. The
        // index is lowered by one so it still points at the same item.
        if (items.size() - 1 == selected && items.size() > 2) {
            moveFirstToEnd();
            selectedIndex -= 1;
        }
        // Picking the first item moves the last item to the front, which puts the chosen item at
        // index 1.
        if (selected == 0 && items.size() > 2) {
            moveLastToFront();
            selectedIndex = 1;
        }


    }

    /**
     * get the current selected item
     */
    public Citys getSelected() {
        int size = items.size();
        if (size > 0 && selectedIndex < items.size())
            return items.get(selectedIndex);
        else
            return null;
    }

    private void moveFirstToEnd() {
        try {
            if (items != null && items.size() > 0) {
                Citys o = items.get(0);
                items.remove(0);
                items.add(o);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void moveLastToFront() {
        try {
            if (items != null && items.size() > 0) {
                Citys o = items.get(items.size() - 1);
                items.remove(items.size() - 1);
                items.add(0, o);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // save width and height

        measured = true;
        // onDraw draws nothing until measured is set, because the layout needs viewHeight and
        // viewWidth.
        invalidate();
    }

    /**
     * init the view
     */
    private void init() {
        timer = new Timer();
        items = new ArrayList<Citys>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(TEXT_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawItems(canvas);
        }
    }

    /**
     * draw the items
     *
     * @param canvas the canvas on which the items are drawn
     */
    private void drawItems(Canvas canvas) {
        // the item closest to the center has larger font size and alpha value
        float scale = calcScale(viewHeight / 2f, offsetY);
        // With the offset at 0, scale is 1, giving size 60 and alpha 255. At the edge, scale is 0,
        // giving 48 and 120.
        float size = (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * scale + MIN_TEXT_SIZE;

        paint.setTextSize(size);
        paint.setAlpha((int) ((MAX_ALPHA - MIN_ALPHA) * scale + MIN_ALPHA));

        float x = viewWidth / 2f;
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the mean of top and bottom centres the text on viewHeight / 2 + offsetY
        // instead of putting its baseline there.
        float y = (float) (viewHeight / 2f + offsetY - (fmi.bottom / 2f + fmi.top / 2f));
        String data = "";
        if (items.size() > selectedIndex)
            data = items.get(selectedIndex).getName();

        int length = data.length();
        // Long names override the scaled size: 8 or more characters use 30, and 5 to 7 characters
        // use 40.
        if (length >= 8 || (isStreet && length > 4)) {
            paint.setTextSize(30);
        } else if (length > 4) {
            paint.setTextSize(40);
        }
        canvas.drawText(data, x, y, paint);

        // Two neighbours on each side: index 1 and 2, with posType -1 above and 1 below.
        for (int i = 1; i < 3; i++) {

            drawItem(canvas,i,-1);
            drawItem(canvas,i,1);

        }
    }

    private void drawItem(Canvas canvas,int index,int posType){


        // Each row is 2.8 * 48 = 134.4 px from the centre. Dragging down (positive offsetY) moves
        // the rows below further out and the rows above closer in.
        float d = index * (SPACING_RATIO * MIN_TEXT_SIZE) + offsetY * posType;

        // calc the scale according to distance to the vertical center
        float scale = calcScale(viewHeight / 2f, d);
        float size = (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * scale + MIN_TEXT_SIZE;

        paint.setTextSize(size / 1.5f);
        paint.setAlpha((int) ((MAX_ALPHA - MIN_ALPHA) * scale + MIN_ALPHA));
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float y = (float) (viewHeight / 2f + posType * d - (fmi.bottom / 2f + fmi.top / 2f));
        String data = "";
        int selectedIndexNext = selectedIndex + index * posType;
        if (items.size() > selectedIndexNext) {
            int count = items.size();
            // wrap around only when the list is long enough
            if (count > 4) {
                if (selectedIndexNext < 0) {
                    // For example, an index of -1 in a list of 10 wraps to 9.
                    selectedIndexNext = selectedIndexNext + count;
                } else if (selectedIndexNext > count) {
                    selectedIndexNext = selectedIndexNext % count;
                }
            }

            if (0 <= selectedIndexNext && selectedIndexNext < count) {
                data = items.get(selectedIndexNext).getName();
            }
        }

        int length = data.length();
        if (length >= 8 || (isStreet && length > 4)) {
            paint.setTextSize(30);
        } else if (length > 4) {
            paint.setTextSize(40);
        }
        canvas.drawText(data, viewWidth / 2f, y, paint);
    }

    private float calcScale(float range, float offset) {
        // calc the scale according to distance to the vertical center
        float scale = (float) (1 - Math.pow(offset / range, 2));
        scale = scale < 0 ? 0 : scale;
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops any settle animation so the finger takes over.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {

        float currentY = event.getY();
        offsetY += currentY - lastTouchY;
        // Half a row is 67.2 px. Past that, the list rotates by one item and offsetY shifts a full
        // row back, so the drawn positions stay continuous.
        float s = SPACING_RATIO * MIN_TEXT_SIZE / 2;
        if (offsetY > s) {
            moveLastToFront();
            offsetY -= SPACING_RATIO * MIN_TEXT_SIZE;
        } else if (offsetY < -s) {
            moveFirstToEnd();
            offsetY += SPACING_RATIO * MIN_TEXT_SIZE;
        }
        lastTouchY = currentY;
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {

        // An almost zero offset snaps without animating and without notifying the listener.
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        // The timer fires every 10 ms on its own thread. The handler, bound to the thread that
        // created the view, changes offsetY.
        timer.schedule(scrollTask, 0, 10);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Each tick moves offsetY 2 px toward zero, then snaps once it is within 2 px. For
            // example, 30 px settles in 15 ticks, about 150 ms.
            if (Math.abs(offsetY) < SETTLE_THRESHOLD) {
                offsetY = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    // The task is nulled first, so each settle notifies only once.
                    notifySelected();
                }

            } else {
                offsetY = offsetY - offsetY / Math.abs(offsetY) * SETTLE_THRESHOLD;
            }
            invalidate();
        }
    };

    // inner class
    class ScrollTask extends TimerTask {

        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // This runs on the timer thread and only posts a message. All view state changes
            // happen in handleMessage.
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
