/*
 * Shows AppDialogFragment instances one at a time. enqueue shows a dialog at once when the queue
 * is empty; otherwise it only stores the dialog until showNext is called. queuedCount and
 * shownCount track progress through the list. showNext either posts a message whose handler shows
 * the entry at index shownCount, or resets everything once both counts match. Callers are expected
 * to call showNext as each shown dialog finishes.
 */
package com.rendanix.tools.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rendanix.tools.base.AppDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 Dialog等待队列
<p/>
 */
public final class DialogQueue {

    private static DialogQueue instance;
    public static final String TAG = "BaseDialogFragment";
    /**
     * 显示队列中的下一个dialog
     */
    private static final int MSG_SHOW_NEXT = 999;
    private Activity activity;
    /**
     * 入队计数
     */
    private int queuedCount = 0;
    /**
     * 显示计数
     */
    private int shownCount = 0;
    private List<AppDialogFragment> queue = new ArrayList<>();
    private boolean skipNext = false;
    private Handler handler;


    private DialogQueue() {
        // The handler is bound to the looper of the thread that first calls getInstance, so queued
        // dialogs are shown on that thread.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_NEXT) {
                    // Index shownCount must exist in the list. After clearQueue empties the list,
                    // a pending showNext shows nothing.
                    if (queue.size() > shownCount && activity != null) {
                        showFragment(activity, queue.get(shownCount));
                    }
                }
            }
        };
    }

    /**
     获取实体

     @return 实体
     */
    public static DialogQueue getInstance() {
        if (instance == null) {
            synchronized (DialogQueue.class) {
                if (instance == null) {
                    instance = new DialogQueue();
                }
            }
        }
        return instance;
    }

    /**
     入队。 种子是队列为空，直接调用show； 当入队前调用 {@link #setSkipNext(boolean)} 设置跳过的dialog不入队并且会重置跳过的状态，跳过的dialog的 {@link #showNext()}也需要去掉

     @param activity contex
     @param df       AppDialogFragment
     */
    public void enqueue(Activity activity, AppDialogFragment df) {
        this.activity = activity;
        // Example: enqueue A on an empty queue shows A and adds it (queued 1, shown 1). Enqueue B
        // only adds it (queued 2). showNext sees 2 != 1 and shows index 1, which is B.
        if (queue.size() == 0) {
            showFragment(activity, df);
        }
        // With skipNext set, the dialog is shown only if the queue is empty. It is never stored,
        // and the flag clears after this one call.
        if (!skipNext) {
            queue.add(df);
            queuedCount++;
        } else {
            skipNext = false;
        }
    }

    private void showFragment(Activity activity, AppDialogFragment df) {
        df.show(activity.getFragmentManager(), TAG);
        shownCount++;
    }

    /**
     显示队列中的下一个dialog，队列已全部显示时清空队列
     */
    public void showNext() {
        // When every queued dialog has been shown, the state is cleared instead of posting a
        // message.
        if (queuedCount == shownCount) {
            //重置
            reset();
            activity = null;
        } else {
            handler.sendEmptyMessage(MSG_SHOW_NEXT);
        }
    }

    /**
     清空队列
     */
    public void reset() {
        queue.clear();
        queuedCount = 0;
        shownCount = 0;
    }

    /**
     设置是否跳过下个dialog显示
     设置梭后调用 {@link #enqueue(Activity, AppDialogFragment)}会重置跳过的状态

     @param skip 是否跳过
     */
    public void setSkipNext(boolean skip) {
        skipNext = skip;
    }


    public void clearQueue() {
        // Drops any pending show message before emptying the list. The counters are left
        // unchanged.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
    }
}
