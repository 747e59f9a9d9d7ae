/*
 * Base for the paged message-list tabs. It builds a paged query, sends it through a presenter, and
 * grows the shared items list in two ways: pulling down at the top reloads page 1, and scrolling
 * to the end loads the next page. Subclasses supply the message group, attach their adapter in
 * addHeaderView, and fill items from the presenter callbacks. This class sets pageIndex before
 * each loadPage call and resets the footer and toast state in onRequestComplete. The shared header
 * also holds a notification-settings prompt, which onResume shows while system notifications are
 * off unless it was closed earlier the same day.
 */
package com.rendanix.global.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.DynamicContract;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicListBean;
import com.rendanix.global.manager.presenter.dynamic.DynamicPresenter;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.NotificationHelper;
import com.rendanix.tools.Utils.PrefsUtils;
import com.rendanix.tools.Utils.SystemSetUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 动态基础类
 */
public abstract class DynamicBaseFragment<T extends DynamicListBean> extends BaseFragment implements View.OnClickListener, DynamicContract.DynamicView, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Sent as pageSize with every request. Subclasses also compare a returned page's length with
     * it to decide whether more pages exist.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Preference key that stores the time in milliseconds when the user last closed the
     * notification prompt.
     */
    private static final String closeNotifyPrefKey = "preference_close_notify";
    protected DynamicActivity activity2;
    public PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    /**
     * Rows loaded so far across all pages. Subclasses clear it on page 1 and append later pages,
     * and the scroll listener compares its size with the list's row count.
     */
    public ArrayList<T> items = new ArrayList<T>();
    /**
     * One-based page to request next. onRefresh sets it back to 1, scrolling to the end increments
     * it, and subclasses step it back after a failed load.
     */
    public int pageIndex = 1;
    /**
     * Subclasses set this from each response. Once it is false, scrolling to the end no longer
     * requests pages and the end-of-list toast can appear.
     */
    protected boolean hasMore = true;
    //refresh complete flag
    public boolean refreshCompleteShown = true;
    private View rootView;
    private LinearLayout footerView;
    protected LinearLayout headerLayout2;
    /**
     * whether data still has to be loaded when the page becomes visible
     */
    public boolean needsLoad = true;
    /**
     * Created lazily by initData. loadPage and setUserVisibleHint call initData first, so a
     * request never goes out through a null presenter.
     */
    protected DynamicPresenter presenter;


    /**
     * set the host DynamicActivity
     */
    public void setActivity(DynamicActivity a) {
        // Host that subclasses use to update the tab unread dots. It stays null unless this setter
        // is called.
        activity2 = a;
    }

    /**
     * implements load data
     */

    public void loadPage() {
        // The request body is {"msgQuery":{processType,msgGroup,pageIndex,pageSize}} with every
        // value sent as a string. For example, page 2 of group 1 sends msgGroup "1", pageIndex "2"
        // and pageSize "10".
        JsonObject object = new JsonObject();
        object.addProperty("processType", "1");
        object.addProperty("msgGroup", String.valueOf(getMsgGroup()));
        object.addProperty("pageIndex", String.valueOf(pageIndex));
        object.addProperty("pageSize", String.valueOf(PAGE_SIZE));

        JsonObject object1 = new JsonObject();
        object1.add("msgQuery", object);
        if (presenter == null) {
            initData();
        }
        presenter.loadDynamicList(object1.toString());
        // Hook that runs after the list request is issued. The message subclass uses it to fetch
        // announcements alongside every page.
        onRequestStarted();
    }

    /**
     * loads the first page when the fragment becomes visible and has no data yet
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a visible fragment with an empty list triggers a load. Once a subclass has handled
        // a response or error, needsLoad is false and later visibility changes load nothing here.
        if (isVisibleToUser && items.size() == 0 && needsLoad) {
            showLoading(true, "");
            if (presenter == null) {
                initData();
            }
            loadPage();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 重写基类Refresh事件并且获取基本数据
     */
    @Override
    public void onRefreshClick(View v) {
        // Reloads the current pageIndex. This method does not reset it to 1.
        this.showLoading(true, "");
        loadPage();
        super.onRefreshClick(v);
    }

    /**
     * implements onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Header and footer are inflated again each time the view is created, while the root view
        // is kept and reused.
        headerLayout2 = (LinearLayout) inflater.inflate(R.layout.dynamic_header_layout, null);
        footerView = (LinearLayout) inflater.inflate(R.layout.listview_onloading_foot, null);

        //如果有缓存这里就不进行重复初始化了
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        }
        // A reused root can still be attached to its previous container. Detaching it first is
        // required, because Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_dynamic);
        // Only pulling from the top triggers onRefresh. Further pages come from the scroll
        // listener instead.
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnScrollListener(scrollListener);

        // showNotifyLayout and hideNotifyLayout work through this reference into the header.
        notifyLayout = headerLayout2.findViewById(R.id.dynamic_header_notify_layout);
        headerLayout2.findViewById(R.id.dynamic_header_notify_open_button).setOnClickListener(DynamicBaseFragment.this);
        headerLayout2.findViewById(R.id.dynamic_header_notify_close_button).setOnClickListener(DynamicBaseFragment.this);

        // Subclass overrides call this super method first and then set their adapter, so the
        // header is in place before any adapter is attached.
        addHeaderView();
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this, lifecycleBinder);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        PullToRefreshBase.Mode mode = pullToRefreshListView.getCurrentMode();
        // initViews sets PULL_FROM_START mode, which takes the first branch and restarts at page
        // 1. A PULL_FROM_END pull would advance to the next page instead.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            //refresh
            pageIndex = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            //Load
            pageIndex++;
        }
        loadPage();
    }

    /** 网络请求完成后的处理 */
    @Override
    public void onRequestComplete() {
        // Stops the pull indicator and removes the loading footer added by the scroll listener.
        // Removing the footer is what lets the listener request another page later.
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }

        if (footerView != null) {
            listView.removeFooterView(footerView);
        }

        // A completed first-page request re-arms the one-time end-of-list toast.
        if(pageIndex == 1){
            refreshCompleteShown = true;
        }
    }

    @CallSuper
    public void addHeaderView() {
        listView.addHeaderView(headerLayout2);
    }

    @Override
    public void onDestroyView() {
        // Clears the loaded rows when the view is torn down. The retained rootView is reused when
        // the view is created again.
        items.clear();
        super.onDestroyView();
    }

    /**
     * implements onClick
     */
    @CallSuper
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.dynamic_header_notify_open_button:
                //打开消息通知
                SystemSetUtils.openNotificationSettings(context);
                break;
            case R.id.dynamic_header_notify_close_button:
                //关闭消息通知
                PrefsUtils.putLong(closeNotifyPrefKey, Calendar.getInstance().getTimeInMillis());
                hideNotifyLayout();
                // Optional listener registered through setNotifyLayoutCloseListener.
                if(notifyLayoutCloseListener != null){
                    notifyLayoutCloseListener.notifyLayoutClose(v);
                }
                break;
        }
    }


    /**
     * scrollListener
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //滚动到底部自动加载下一页
            int tempTotal = totalItemCount - listView.getHeaderViewsCount();
            // Both counts leave out header rows. tempTotal is the number of non-header rows, and
            // tempCurrent is the position just past the last visible one. For example, with 1
            // header, 10 items, first visible 1 and 9 rows visible, tempTotal is 10 and
            // tempCurrent is 9, so the next page is requested as the last row comes into view.
            int tempCurrent = firstVisibleItem - listView.getHeaderViewsCount() + visibleItemCount;
            if (tempTotal == items.size() && tempCurrent == tempTotal - 1) {
                // The footer counts toward totalItemCount and is only removed in
                // onRequestComplete, so while a page is loading neither check passes and no
                // duplicate request goes out.
                if (hasMore && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                    pageIndex++;
                    loadPage();
                }
            }
            // After the last page, reaching the very bottom shows the completion toast once, but
            // only when the rows are more than fit on screen.
            if (!hasMore) {
                if (tempCurrent == tempTotal) {
                    if (refreshCompleteShown) {
                        if (items.size() > visibleItemCount) {
                            // The flag must be true to reach this line, so toggling it sets it to
                            // false and blocks repeats until the next first-page completion.
                            refreshCompleteShown = !refreshCompleteShown;
                            ToastUtils.show(context, R.string.refresh_complete);
                        }
                    }
                }
            }

        }
    };

    /** 获取Message请求消息信息组 */
    public abstract int getMsgGroup();

    /** 列表请求发出后调用 */
    @CallSuper
    public void onRequestStarted() {
    }

    /** 判断时间戳是否为今日 */
    public boolean isWithinToday(Long l) {
        // Null, zero and negative timestamps all count as not today.
        if (l == null) {
            return false;
        }
        if (l > 0) {
            Calendar checkTime = Calendar.getInstance();
            // Moves the calendar to 00:00:00 of the current local day, keeping year, month and
            // date.
            checkTime.set(checkTime.get(Calendar.YEAR),
                    checkTime.get(Calendar.MONTH),
                    checkTime.get(Calendar.DAY_OF_MONTH),
                    0,
                    0,
                    0);
            long longSolt = l - checkTime.getTimeInMillis();
            // True only when l lies in [midnight, midnight + 86,400,000 ms). For example, a time 5
            // hours after midnight gives 18,000,000 and returns true, while any time from
            // yesterday gives a negative difference.
            return longSolt >= 0 && longSolt < 24 * 60 * 60 * 1000;
        }
        return false;
    }

    /**
     * 通知设置提示部分
     */
    private View notifyLayout;
    /**
     * Set from outside to be told when the prompt is closed. It may stay null, and onClick checks
     * for that.
     */
    private NotifyLayoutCloseListener notifyLayoutCloseListener;

    public interface NotifyLayoutCloseListener{
        public void notifyLayoutClose(View v);
    }

    public void showNotifyLayout() {
        // The prompt stays hidden only when a positive close time falls on the current day.
        // Otherwise it is shown.
        long mark = PrefsUtils.getLong(closeNotifyPrefKey);
        if (mark > 0) {
            if (isWithinToday(mark)) {
                return;
            }
        }
        notifyLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(notifyLayout, View.VISIBLE);
    }

    public void hideNotifyLayout() {
        notifyLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(notifyLayout, View.GONE);
    }

    public void setNotifyLayoutCloseListener(NotifyLayoutCloseListener notifyLayoutCloseListener) {
        this.notifyLayoutCloseListener = notifyLayoutCloseListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so returning from the system settings screen updates the
        // prompt.
        if (!NotificationHelper.isNotificationEnabled(context)) {
            showNotifyLayout();
        } else {
            hideNotifyLayout();
        }
    }

}
