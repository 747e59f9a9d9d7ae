/*
 * Wraps the Umeng MobclickAgent for manual page tracking. configure is called once, activities
 * call onResumePage and onPausePage in pairs, and fragments call onFragmentResume and
 * onFragmentPause. A single shared list of activity classes decides how a page is named: an
 * activity that is not in the list is recorded under its own class name, while an activity in the
 * list is recorded only through its fragments, under each fragment's class name.
 */
package com.rendanix.umeng.a;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsManager {

    /**
     * volatile makes the double-checked locking in getInstance work, so a thread never sees a
     * reference to a half-built instance.
     */
    private static volatile AnalyticsManager instance;
    /**
     * Holds classes, not Activity objects, so no activity instance is kept alive by the exclusion
     * list.
     */
    private List<Class<? extends Activity>> excludedActivities;

    private AnalyticsManager() {
        this.excludedActivities = new ArrayList<>();
    }

    /**
     * 获取实例
     *
     * @return AnalyticsManager
     */
    public static AnalyticsManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 配置友盟统计
     *
     * @param isDebugMode true: 关闭调试日志，数据加密
     *                    false: 开启调试日志，数据不加密
     */
    public void configure(Context context, boolean isDebugMode) {
        //参数为false时开启调试日志
        MobclickAgent.setDebugMode(!isDebugMode);
        //参数为true时数据加密传输
        MobclickAgent.enableEncrypt(isDebugMode);
        //关闭Activity自动页面统计，改为手动统计
        MobclickAgent.openActivityDurationTrack(false);
        //普通统计场景
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }



    /**
     *  设置需要排外的Activity列表
     *
     * @param excludedActivities 排外的Activity列表
     */
    public void setExcludedActivities(List<Class<? extends Activity>> excludedActivities) {
        // Stores the caller's list as given, so later changes to that list change which pages are
        // excluded. The read paths below treat null as an empty list.
        this.excludedActivities = excludedActivities;
    }

    /**
     *  添加排外的Activity
     *
     * @param activity 要排外的Activity
     */
    public void addExcludedActivity(Activity activity) {
        // The check compares classes, so a second activity of an already listed class adds
        // nothing; a null activity is ignored.
        if (activity != null && !excludedActivities.contains(activity.getClass())) {
            excludedActivities.add(activity.getClass());
        }
    }

    /**
     *  清除排外的Activity列表
     */
    public void clearExcludedActivities() {
        excludedActivities.clear();
    }

    /**
     * 手动调用提交Activity信息
     *
     * @param pageContext   上下文引用
     * @param pageBasePage  页面类
     */
    public void onResumePage(@NonNull Context pageContext, @NonNull Class pageBasePage) {
        if (pageContext == null || pageBasePage == null) {
            return;
        }

        // contains compares Class objects with equals, so a subclass of an excluded activity is
        // still tracked under its own name.
        boolean isExcluded = excludedActivities != null && excludedActivities.contains(pageBasePage);

        if (!isExcluded) {
            // The page name is the full class name, for example com.example.MainActivity.
            // onPausePage must later end the same name, or the page duration is not closed.
            MobclickAgent.onPageStart(pageBasePage.getName());
        }

        //页面统计
        MobclickAgent.onResume(pageContext);
    }

    /**
     * 手动调用提交Activity信息
     *
     * @param pageContext   上下文引用
     * @param pageBasePage  页面类
     */
    public void onPausePage(@NonNull Context pageContext, @NonNull Class pageBasePage) {
        if (pageContext == null || pageBasePage == null) {
            return;
        }

        boolean isExcluded = excludedActivities != null && excludedActivities.contains(pageBasePage);

        if (!isExcluded) {
            // The same exclusion test as onResumePage decides whether to end the page. If the list
            // changes between resume and pause, a started page may never be ended.
            MobclickAgent.onPageEnd(pageBasePage.getName());
        }

        //页面统计
        MobclickAgent.onPause(pageContext);
    }

    /**
     * 手动提交Fragment信息
     *
     * @param fragment 页面Fragment
     */
    public void onFragmentResume(@NonNull Fragment fragment) {
        // getActivity() returns null when the fragment is not attached, and then nothing is
        // recorded.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        // Fragments are recorded only when their host is excluded, so each screen is named either
        // by its activity or by its fragments, never by both.
        boolean isExcluded = excludedActivities != null && excludedActivities.contains(fragment.getActivity().getClass());

        if (isExcluded) {
            //所属Activity被排外时，以Fragment类名统计页面
            MobclickAgent.onPageStart(fragment.getClass().getName());
        }
    }

    /**
     *  手动提交Fragment信息
     *
     * @param fragment 页面Fragment
     */
    public void onFragmentPause(@NonNull Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        // The host must still be attached and still excluded at pause time, or onPageEnd is
        // skipped for a page that was started.
        boolean isExcluded = excludedActivities != null && excludedActivities.contains(fragment.getActivity().getClass());

        if (isExcluded) {
            //所属Activity被排外时，以Fragment类名统计页面
            MobclickAgent.onPageEnd(fragment.getClass().getName());
        }
    }
}
