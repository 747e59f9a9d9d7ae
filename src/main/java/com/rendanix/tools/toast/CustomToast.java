/*
 * Shows text or views as overlay windows added straight through WindowManager, one at a time, in
 * the order show() was called. All instances share one static FIFO queue, one Handler and a
 * pending counter. show() enqueues and, when no chain is running, posts nextRunnable. showNext()
 * peeks the head, posts its add step, and schedules its removal and the next step after its
 * duration. cancel() cuts a showing head short by posting removal and the next step at once.
 */
package com.rendanix.tools.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义Toast
 */

public final class CustomToast implements ToastApi {
    private Context context;
    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private long duration;

    /**
     * Bound to the looper of whichever thread first loads this class, so every add and remove runs
     * on that thread.
     */
    private static Handler mHandler = new Handler(Looper.myLooper());
    private static BlockingQueue<CustomToast> queue = new LinkedBlockingDeque<>();
    /**
     * 0 means no showNext chain is scheduled; show() raises it to 1 to start one, and showNext()
     * drops it back to 0 when it finds the queue empty.
     */
    private static AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * Set when WindowManager.addView throws, which stops showNext() from scheduling further
     * toasts; each new instance clears it in its constructor.
     */
    private static boolean addViewFailed;

    /**
     * setText runs before setGravity so that the borrowed view exists when setGravity reads its
     * layout direction.
     */
    public static ToastApi makeText(Context context, String text, long duration) {
        return new CustomToast(context).setText(text).setDuration(duration).setGravity(Gravity.CENTER, 0, 0);
    }

    public CustomToast(Context context) {
        this.context = context;
        initParams();
        addViewFailed = false;
    }

    private void initParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER;
    }


    /**
     * Turns relative gravity such as START or END into LEFT or RIGHT for the view's layout
     * direction, so the window param holds only absolute values.
     */
    @TargetApi(17)
    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT >= 14) {
            gravity = Gravity.getAbsoluteGravity(gravity,
                    view.getContext().getResources().getConfiguration().getLayoutDirection());
        }
        params.gravity = gravity;
        // A FILL gravity on either axis needs a weight of 1 so the window stretches to fill that
        // axis.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        params.y = yOffset;
        params.x = xOffset;
        return this;
    }

    @Override
    public ToastApi setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        // 0 and 1 are read as short and long, giving 2000 and 3500 ms; any other value is taken as
        // milliseconds, e.g. 5000 stays 5000.
        if (duration == 0) {
            this.duration = 2000;
        } else if (duration == 1) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public ToastApi setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public ToastApi setMargin(float horizontalMargin, float verticalMargin) {
        params.horizontalMargin = horizontalMargin;
        params.verticalMargin = verticalMargin;
        return this;
    }

    @Override
    public ToastApi setText(String text) {
        // A platform Toast is built only to borrow its default layout; the text is set on that
        // layout's message TextView, and the layout becomes this toast's view.
        Toast tmp = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View tmpView = tmp.getView();
        if (tmpView != null) {
            TextView tmpText = (TextView) tmpView.findViewById(android.R.id.message);
            tmpText.setText(text);
            setView(tmpView);
        }
        return this;
    }

    @Override
    public void show() {
        queue.offer(this);
        // Only the first show() while idle posts nextRunnable; later calls just queue, and the
        // running chain reaches them in turn.
        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            mHandler.post(nextRunnable);
        }
    }

    @Override
    public void cancel() {
        if (pendingCount.get() == 0 && queue.isEmpty()) {
            return;
        }
        // Acts only when this toast is the queue head. It drops the delayed next step and posts
        // hide, then next, and the Handler runs them in that order.
        if (this.equals(queue.peek())) {
            mHandler.removeCallbacks(nextRunnable);
            mHandler.post(hideRunnable);
            mHandler.post(nextRunnable);
        }
    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            addView();
        }
    };
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            removeView();
        }
    };

    /**
     * If the view is still attached, it is removed first so the same view can be added again. On
     * failure, every pending callback is dropped, the head is discarded and the counter is
     * lowered.
     */
    private void addView() {
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
        try {
            windowManager.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.removeCallbacksAndMessages(null);
            addViewFailed = true;
            queue.poll();
            pendingCount.decrementAndGet();
        }
    }

    private void removeView() {
        if (view == null) {
            return;
        }
        // The head leaves the queue only when its view was really attached, so a second hide for
        // the same toast finds a null view and does nothing.
        if (view.getParent() != null) {
            windowManager.removeView(view);
            queue.poll();
        }
        view = null;
    }

    private static void showNext() {
        CustomToast toast = queue.peek();
        if (toast == null) {
            pendingCount.decrementAndGet();
            return;
        }
        if (addViewFailed) {
            return;
        }
        // Hide and next share the same delay and are posted in that order, so at time T the
        // current view is removed before the next head is shown.
        mHandler.post(toast.showRunnable);
        mHandler.postDelayed(toast.hideRunnable, toast.duration);
        mHandler.postDelayed(nextRunnable, toast.duration);
    }

    private static final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };
}
