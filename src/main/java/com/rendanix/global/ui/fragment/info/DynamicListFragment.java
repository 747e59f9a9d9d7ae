/*
 * Base for the dynamic message tabs: a pull-to-refresh ListView with a header that offers to open
 * notification settings, page-by-page loading, and a push reminder that can be hidden for the rest
 * of the day. Subclasses supply the message group through onGlobeReached, set their adapter in
 * initListView after calling super, and handle DynamicListener results by filling dataList and
 * setting hasMore and needLoad. registerNetworkReceiver builds the request for the current
 * pageIndex and passes it to DynamicPresenterImpl. pageIndex goes back to 1 on pull from start and
 * goes up on pull from end or when onScroll nears the list's end. onDynamicEmpty ends the refresh
 * and removes the loading footer, so onScroll can add it again for the next page.
 */
package com.rendanix.global.ui.fragment.info;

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
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicListBean;
import com.rendanix.global.manager.dynamic.DynamicPresenterImpl;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.NotificationHelper;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * 动态消息：订单、优惠消息列表的基础类
 *
 * @param <T> ListBean
 */
public abstract class DynamicListFragment<T extends DynamicListBean> extends BaseFragment implements View.OnClickListener, DynamicCallbacks.DynamicListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 关闭推送偏好字符串
     */
    private static final String PREF_CLOSE_NOTIFY = "preference_close_notify";

    /**
     * 列表头部视图
     */
    protected LinearLayout headerLayout2;

    /**
     * 宿主界面引用
     */
    protected DynamicActivity activity2;

    /**
     * 视图
     */
    private View rootView;

    /**
     * 加载更多视图
     */
    private LinearLayout loadingFooter;
    /**
     * 推送通知视图
     */
    private View notifyLayout;

    /**
     * 通知点击监听
     */
    private NotifyLayoutListener notifyListener;

    /**
     * 分页大小
     */
    public final static int PAGE_SIZE = 10;

    /**
     * 消息刷新列表
     */
    public PullToRefreshListView refreshListView;

    /**
     * 消息展示容器
     */
    public ListView listView;

    /**
     * 数据提供
     */
    protected DynamicPresenterImpl presenter;

    /**
     * 列表数据
     */
    public ArrayList<T> dataList = new ArrayList<>();

    /**
     * 页码
     */
    public int pageIndex = 1;

    /**
     * 是否有更多数据
     */
    protected boolean hasMore = true;

    /**
     * 刷新提示
     */
    public boolean refreshToastShown = true;

    /**
     * Should refresh
     */
    public boolean needLoad = true;

    /**
     * Setter
     *
     * @param activity DynamicActivity
     */
    public void setActivity(DynamicActivity activity) {
        // Host reference the subclasses use to set tab dots; it stays null until this is called,
        // and the subclasses' null checks cover that case.
        activity2 = activity;
    }

    /**
     * 请求当前页的消息列表
     */
    public void registerNetworkReceiver() {
        // Body sent for the current page; with pageIndex 2 and group 4 it is
        // {"msgQuery":{"processType":"1","msgGroup":"4","pageIndex":"2","pageSize":"10"}}, with
        // every value as a string.
        JsonObject childBody = new JsonObject();
        childBody.addProperty("processType", "1");
        childBody.addProperty("msgGroup", String.valueOf(onGlobeReached()));
        childBody.addProperty("pageIndex", String.valueOf(pageIndex));
        childBody.addProperty("pageSize", String.valueOf(PAGE_SIZE));

        JsonObject body = new JsonObject();
        body.add("msgQuery", childBody);

        // 发起请求
        if (presenter == null) {
            initData();
        }
        presenter.onAnnouncementFailed(body.toString());
        // Hook for subclasses, called after each request is handed to the presenter.
        onRequestSent();
    }

    /**
     * 页面可见且无数据时加载
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the tab becomes visible, nothing is listed yet and no answer has cleared
        // needLoad, so switching tabs back and forth does not repeat the first request.
        if (isVisibleToUser && dataList.size() == 0 && needLoad) {
            showLoading(true, "");
            if (presenter == null) {
                initData();
            }
            registerNetworkReceiver();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 刷新
     *
     * @param v 点击事件
     */
    @Override
    public void onRefreshClick(View v) {
        // Retries the current pageIndex, not necessarily page 1.
        showLoading(true, "");
        registerNetworkReceiver();
        super.onRefreshClick(v);
    }

    /**
     * 创建视图回调
     *
     * @param inflater           一个布局文件加载器
     * @param container          容器
     * @param savedInstanceState 实例
     * @return 返回加载后的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //列表头部布局
        headerLayout2 = (LinearLayout) inflater.inflate(R.layout.dynamic_header_layout, null);
        loadingFooter = (LinearLayout) inflater.inflate(R.layout.listview_onloading_foot, null);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        }
        // Detaches a reused root from its old container, since adding a view that still has a
        // parent throws IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 创建视图后的回调方法
     *
     * @param view               视图
     * @param savedInstanceState 实例
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_dynamic);
        refreshListView.setScrollingWhileRefreshingEnabled(true);//刷新时允许滚动
        // Only pulling from the top is enabled; further pages are loaded by the scroll listener
        // through the footer.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(this);
        listView.setOnScrollListener(scrollListener);
        notifyLayout = headerLayout2.findViewById(R.id.dynamic_header_notify_layout);
        headerLayout2.findViewById(R.id.dynamic_header_notify_open_button).setOnClickListener(this);
        headerLayout2.findViewById(R.id.dynamic_header_notify_close_button).setOnClickListener(this);
        // Called last, so subclasses see listView and headerLayout2 already set.
        initListView();
    }

    /**
     * 数据资源初始化
     */
    @Override
    public void initData() {
        // Builds the presenter only once; later calls keep the existing instance.
        if (presenter == null) {
            presenter = new DynamicPresenterImpl(this, lifecycleBinder);
        }
    }

    /**
     * 下拉刷新回调：按当前刷新模式调整页码后重新请求
     *
     * @param refreshView 刷新视图容器
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull from start reloads page 1 so the answer replaces the list; pull from end asks for
        // the next page.
        PullToRefreshBase.Mode mode = refreshListView.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageIndex = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageIndex++;
        }
        registerNetworkReceiver();
    }

    /**
     * 结束刷新状态并移除加载更多视图
     */
    @Override
    public void onDynamicEmpty() {
        // Ends the pull animation and takes off the "loading more" footer; removing the footer is
        // what lets onScroll request another page.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        if (loadingFooter != null) {
            listView.removeFooterView(loadingFooter);
        }
        // Back on page 1 the "refresh complete" toast can be shown again.
        if (pageIndex == 1) {
            refreshToastShown = true;
        }
    }

    /**
     * 列表滚动监听器
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // count is the number of rows without headers, and position is the data index of the
            // last visible row plus one; with 1 header, 10 items, first 4 and 6 visible, count is
            // 10 and position is 9.
            int count = totalItemCount - listView.getHeaderViewsCount();
            int position = firstVisibleItem - listView.getHeaderViewsCount() + visibleItemCount;
            // count equal to dataList.size() means no footer is attached; position == count - 1
            // fires when the second-to-last item comes into view, so the next page starts loading
            // just before the end.
            if (count == dataList.size() && position == count - 1 && hasMore) {
                // The footer doubles as an in-flight flag: while it is attached no further page is
                // requested.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(loadingFooter);//加载更多
                    pageIndex++;
                    registerNetworkReceiver();//继续上拉刷新
                }
            }
            // Shows "refresh complete" once when the last item is reached and nothing more is
            // left; the size check keeps it from appearing when the whole list fits on one screen.
            if (!hasMore && position == count && refreshToastShown && dataList.size() > visibleItemCount) {//判断条件中增加数据数量判断是为了防止加载数据的时候弹出此Toast
                refreshToastShown = !refreshToastShown;
                ToastUtils.show(context, R.string.refresh_complete);
            }
        }

    };

    /**
     * 初始化列表，添加头部视图
     */
    @CallSuper
    public void initListView() {
        // Subclasses call super first, so the header is added before they set their adapter.
        listView.addHeaderView(headerLayout2);
    }

    /**
     * 消亡销毁资源
     */
    @Override
    public void onDestroyView() {
        // Clears the data so a re-created view starts with an empty list.
        dataList.clear();
        super.onDestroyView();
    }

    /**
     * 点击事件处理
     *
     * @param view {@link View#getId()} 点击的视图
     */
    @CallSuper
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dynamic_header_notify_open_button:
                PermissionUtils.openNotificationSettings(context);
                break;
            case R.id.dynamic_header_notify_close_button:
                // Stores the dismiss time; showNotifyLayoutIfNeeded then keeps the reminder hidden
                // until that calendar day ends.
                SpUtils.putLong(PREF_CLOSE_NOTIFY, Calendar.getInstance().getTimeInMillis());//记录关闭推送提示的时间
                hideNotifyLayout();
                if (notifyListener != null)
                    notifyListener.notifyLayoutClose(view);
                break;
        }
    }

    /**
     * 判断给定时间是否在今天
     *
     * @param time 时间
     * @return boolean
     */
    public boolean isToday(Long time) {
        // Compares against today's midnight, built from the current date with hours, minutes and
        // seconds set to zero; a difference from 0 up to 24 hours counts as today, so 15:00 today
        // is true and 23:00 yesterday is negative and false.
        if (time == null) return false;
        if (time > 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            long tomorrow = time - cal.getTimeInMillis();
            if (tomorrow >= 0 && tomorrow < 24 * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示推送未开启提示View
     */
    public void showNotifyLayoutIfNeeded() {
        // Returns early when a dismiss time was stored today; otherwise the reminder is shown.
        long startTime = SpUtils.getLong2(PREF_CLOSE_NOTIFY);
        if (startTime > 0 && isToday(startTime)) return;
        notifyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏推送未开启提示View
     */
    public void hideNotifyLayout() {
        notifyLayout.setVisibility(View.GONE);
    }

    /**
     * 设置推送提示监听事件
     *
     * @param listener NotifyLayoutListener
     */
    public void setNotifyListener(NotifyLayoutListener listener) {
        this.notifyListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so turning notifications on in settings hides the reminder when
        // the user comes back.
        if (!NotificationHelper.isNotificationEnabled(context)) {
            showNotifyLayoutIfNeeded();
        } else
            hideNotifyLayout();
    }

    /**
     * 请求钩子
     */
    @CallSuper
    public void onRequestSent() {

    }

    /**
     * 推送关闭监听
     */
    public interface NotifyLayoutListener {
        /**
         * 提示关闭
         *
         * @param view 视图
         */
        void notifyLayoutClose(View view);
    }

    /**
     * 消息组编码
     *
     * @return 消息组编码
     */
    public abstract int onGlobeReached();
}
