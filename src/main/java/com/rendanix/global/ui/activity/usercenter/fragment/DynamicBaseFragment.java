/*
 * Provides the shared paged list behind each dynamic-message tab. It sets up a pull-to-refresh
 * ListView and builds the msgQuery request sent through DynamicPresenter. It also holds the state
 * that subclasses read and write: dataLists, pageIndex, hasMoreData and isNeedRefresh. A pull or a
 * first visible show calls the subclass's refreshData. The subclass then calls refresh with its
 * message group, and the presenter's reply goes to the subclass's callbacks. It also maps the
 * presenter's view methods onto BaseFragment's loading and empty views.
 */
package com.rendanix.global.ui.activity.usercenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicListBean;
import com.rendanix.global.manager.presenter.DynamicPresenter;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public abstract class DynamicBaseFragment<T extends DynamicListBean> extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String PAGE_SIZE = "pageSize";
    public static final String MENBER_ID = "menberId";
    /**
     * Used as the page size in every request. The subclasses compare a reply's row count against
     * the same number, 40, to decide whether more pages may exist.
     */
    public static final int pageSize = 40;
    public int currentPage = 0;
    public PullToRefreshListView mPTRListView;
    public ListView mListView;
    public DynamicPresenter dynamicPresenter;
    /**
     * Shared between subclass callbacks and the adapter. It is cleared on page 1 and in
     * onDestroyView.
     */
    public ArrayList<T> dataLists = new ArrayList<T>();
    public int pageIndex = 1;
    protected boolean hasMoreData = true;
    public boolean canShowToast = true;
    protected DynamicActivity dynamicActivity;
    @SuppressWarnings("unused")
    private float mLastY = 0f;
    @SuppressWarnings("unused")
    private float currentY = 0f;
    /**
     * Starts true so the first visible show loads. Subclasses set it false after any reply.
     */
    public boolean isNeedRefresh = true;

    private LinearLayout footLoadingLayout;

    public void setActivity(DynamicActivity activity) {
        this.dynamicActivity = activity;
    }

    /**
     * @param msgGroup 2 售后、 3 物流、4 活动
     */
    public void refresh(int msgGroup) {

        JsonObject js = new JsonObject();
        js.addProperty("processType", "1");
        js.addProperty("msgGroup", msgGroup + "");
        js.addProperty("pageIndex", pageIndex + "");
        js.addProperty("pageSize", "" + pageSize);

        JsonObject queryJson = new JsonObject();
        queryJson.add("msgQuery", js);
        dynamicPresenter.getDynamicData(queryJson.toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches only when the tab becomes visible, has no rows and has not yet had a reply.
        if (isVisibleToUser && dataLists.size() == 0 && isNeedRefresh) {
            getDataFromNet(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefreshClick(View v) {
        // The retry button in the empty view reloads the current pageIndex with the spinner shown.
        showProgress(true, "");
        refreshData();
        super.onRefreshClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so it can be added as a ListView footer in initViews.
        footLoadingLayout = (LinearLayout) inflater.inflate(R.layout.listview_onloading_foot, null);
        return inflater.inflate(R.layout.layout_dynamic_fragment, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        mPTRListView = (PullToRefreshListView) view.findViewById(R.id.lv_dynamic);

        mPTRListView.setScrollingWhileRefreshingEnabled(true);
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setOnRefreshListener(this);
        mListView.setOnScrollListener(myOnScrollListener);

        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        mListView.addFooterView(footLoadingLayout);
        setAdapter();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull from the top restarts at page 1. A pull from the bottom moves to the next page,
        // and refreshData then requests it.
        PullToRefreshBase.Mode mode = mPTRListView.getCurrentMode();
        //顶部刷新列表
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageIndex = 1;
        }

        //底部加载列表
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageIndex++;
        }

        refreshData();
    }

    public void onRefreshComplete() {
        mPTRListView.onRefreshComplete();
        if (footLoadingLayout != null) {
            mListView.removeFooterView(footLoadingLayout);
        }

        // Re-arms the end-of-list toggle in onScroll after a top refresh.
        if (pageIndex == 1) {
            canShowToast = true;
        }
    }

    public void setAdapter() {
        mListView.removeFooterView(footLoadingLayout);
    }

    AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // When the last item is visible, count equals totalItemCount. For example, first 30
            // plus 10 visible out of 40 gives 40.
            int count = firstVisibleItem + visibleItemCount;
            int limitCount = totalItemCount - 1;
            //判断 滚动到底部
            if (totalItemCount == dataLists.size() && count == limitCount) {
                //判断是否还有更多内容
                if (hasMoreData) {
                    if (mListView.getFooterViewsCount() == 0) {
                    }
                }
            }

            // With no more pages and the end in view, canShowToast flips from true to false once.
            // This happens only if the list is longer than one screen.
            if (!hasMoreData && firstVisibleItem + visibleItemCount == totalItemCount) {
                if (canShowToast && dataLists.size() > visibleItemCount) {
                    canShowToast = !canShowToast;
                }
            }
        }
    };

    //刷新数据
    public abstract void refreshData();

    //从网络获取数据
    public abstract void getDataFromNet(boolean isShowProgress);

    public void showEnmpty(CharSequence showTxt, int imgRes, boolean isShowRereshBtn) {
        if (emptyLayout != null) {
            int i = imgRes;
            // A negative resource means the default image, so showNetError passes -1 to get
            // no_dynamic.
            if (imgRes < 0) {
                i = R.drawable.no_dynamic;
            }
            emptyLayout.setEnmpty(showTxt, i, isShowRereshBtn);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The list is a fragment field and lives longer than the view, so a recreated view starts
        // with no rows.
        dataLists.clear();
        super.onDestroyView();
    }

    // IBaseView members the tabs answer for their presenter, on BaseFragment's loading and empty views.
    public void showProgress(boolean show, String msg) {
        showLoading(show, msg);
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showTMessage(String msg) {
        showToast(msg);
    }

    public void showNetError() {
        // Network errors show the fixed empty string with a retry button.
        showEnmpty(getString(R.string.dynamic_enmpty), -1, true);
    }

    public void tokenInvalid() {
        hideLoading();
    }

    public void showParseError() {
        hideLoading();
    }
}
