/*
 * Keeps one process-wide list of weak references to activities, in the order each was set as
 * current, so the last entry is the newest. setCurrentActivity moves an activity to the end and
 * also passes it to ActivityHolder. currentActivity scans back from the end for the first activity
 * still alive and not finishing. finishAllActivities finishes every live one, empties the list and
 * sets ActivityHolder back to null. Each public method is synchronized on the instance.
 */
package com.rendanix.tools.manager;

import android.app.Activity;

import com.rendanix.tools.core.ActivityHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录设为当前的Activity（弱引用，按设定顺序），可取当前的Activity或全部关闭。
 * 当前Activity同时交给 {@link ActivityHolder}。
 */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    /**
     * Weak references let a destroyed activity be collected without an explicit removal; cleared
     * entries are pruned only when remove runs.
     */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * 放到栈顶；已在栈中时移到栈顶
     */
    public synchronized void setCurrentActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first keeps each activity in the list at most once, and the same pass drops
        // references that were already cleared.
        remove(activity);
        stack.add(new WeakReference<>(activity));
        ActivityHolder.getInstance().setActivity(activity);
    }

    private void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * 栈中最近设定且未结束的Activity，没有时为null
     */
    public synchronized Activity currentActivity() {
        // Scans from the end so the most recently set live activity wins; e.g. with [A, B] where B
        // is finishing, A is returned.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭栈中全部Activity并清空栈
     */
    public synchronized void finishAllActivities() {
        for (WeakReference<Activity> ref : stack) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared even for entries that were skipped, so the list is empty afterwards.
        stack.clear();
        ActivityHolder.getInstance().setActivity(null);
    }
}
