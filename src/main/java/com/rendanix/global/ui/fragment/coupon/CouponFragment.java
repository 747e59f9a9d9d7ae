/*
 * Shows one status tab of the user's coupons as a paged pull-to-refresh list inside a FrameLayout.
 * onReqCouponList, a pull from the top or scrolling near the end all send a JSON request with
 * status, page size and page number to MyCouponPresenter. The presenter answers through the
 * IMyCouponView callbacks. onGetCouponSuccess replaces the list on page 1 or appends later pages,
 * then compares the list size with the tab's total count to decide whether paging continues. The
 * scroll listener, refresh handler and callbacks share mPageNumber, moreLoaded, hasMoreData and
 * hasLoading, and the hosting MyCouponActivity draws the loading indicator.
 */
package com.rendanix.global.ui.fragment.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;
import com.rendanix.global.manager.presenter.MyCouponPresenter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterMyCouponList;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.global.ui.iview.IMyCouponView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends FrameLayout implements IMyCouponView, PullToRefreshBase.OnRefreshListener<ListView> {
    private View mView;
    private PullToRefreshListView pullToRefreshView;
    private ListView mCouponListView;
    private MyCouponPresenter mMyCouponPresenter;
    private Context mContext;
    private EmptyLayout mEmptyLayout;
    private MyCouponActivity mCouponActivity;
    private AdapterMyCouponList mAdapter;
    private List<MyCouponBean.CouponItem> mCouponList;
    /**
     * Selects the tab. 1 reads unusedCount and preselects the first item, 2 reads usedCount, and
     * any other value reads invalidCount. It also picks the empty-state message.
     */
    private int mCurrentStatus = 1;
    private int mPageSize = 20;
    /**
     * One-based page index. The scroll listener increments it and a pull from the top resets it to
     * 1.
     */
    private int mPageNumber = 1;
    /**
     * Set when the scroll listener requests a later page; onGetCouponSuccess appends pages after
     * the first only while it is true.
     */
    private boolean moreLoaded = false;
    private boolean hasMoreData = true;
    /**
     * Blocks a second page request while one is pending; it is set in pullToRefreshList and
     * cleared in the success and failure callbacks.
     */
    private boolean hasLoading = false;
    private LinearLayout footLoadingLayout;
    private FrameLayout footerLayoutHolder;

    public CouponFragment(Context context, int currentStatus) {
        super(context);
        mContext = context;
        mCurrentStatus = currentStatus;
        // The cast throws ClassCastException unless the fragment is created with a
        // MyCouponActivity as its context.
        mCouponActivity = (MyCouponActivity) context;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_list, null);
        addView(mView);
        footLoadingLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.listview_onloading_foot, null);
        // The footer spinner is wrapped in a holder so visibility can be switched on the holder,
        // which is the view added to and removed from the list.
        footerLayoutHolder = new FrameLayout(mContext);
        footerLayoutHolder.addView(footLoadingLayout, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mMyCouponPresenter = new MyCouponPresenter(this);
        // The adapter gets this same list instance, so changes to it followed by
        // notifyDataSetChanged are what the list displays.
        mCouponList = new ArrayList<MyCouponBean.CouponItem>();
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.enmpty_layout);

        initPTRListView();
    }

    private void initPTRListView() {
        pullToRefreshView = (PullToRefreshListView) mView.findViewById(R.id.lv_coupon);
        pullToRefreshView.setLayoutAnimation(AnimitionUtils.getListAnim());
        pullToRefreshView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshView.setOnRefreshListener(this);
        mCouponListView = pullToRefreshView.getRefreshableView();
        // PauseOnScrollListener pauses image loading while scrolling and flinging and forwards
        // scroll events to the inner listener below.
        mCouponListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the footer as a row, so it only exceeds the coupon count
                // while the footer is attached, which is while more data may remain.
                if (totalItemCount > mCouponList.size()) {
                    // Example: with 20 coupons and the footer, totalItemCount is 21, so the next
                    // page is requested when the first visible index plus the visible count
                    // reaches 20.
                    if (firstVisibleItem + visibleItemCount == totalItemCount - 1 && hasMoreData && !hasLoading) {
                        footerLayoutHolder.setVisibility(View.VISIBLE);
                        mPageNumber++;
                        moreLoaded = true;
                        pullToRefreshList();
                    }
                }
            }
        }));
        // The footer starts hidden and is added before setAdapter, the order older ListView
        // versions require for footers.
        footerLayoutHolder.setVisibility(View.GONE);
        mCouponListView.addFooterView(footerLayoutHolder);
        mCouponListView.setVisibility(View.VISIBLE);

        mAdapter = new AdapterMyCouponList(mContext, mCouponList, mCurrentStatus);
        mCouponListView.setAdapter(mAdapter);
    }

    /**
     * 获取优惠列表
     */
    public void onReqCouponList(int status) {
        // The status is stored so later page requests reuse it; mPageNumber is sent as it stands,
        // not reset here.
        mCurrentStatus = status;
        JsonObject reqParam = new JsonObject();
        reqParam.addProperty("couponStatus", status);
        reqParam.addProperty("pageSize", mPageSize);
        reqParam.addProperty("pageNumber", mPageNumber);
        mMyCouponPresenter.getMyCoupons(reqParam.toString());
        // The progress shown here is hidden by the success, failure and network-error callbacks.
        showProgress(false, "");
    }

    /**
     * 分页读取更多
     */
    private void pullToRefreshList() {
        // Set before dispatch so scroll events during the request cannot start another page.
        hasLoading = true;
        JsonObject reqParam = new JsonObject();
        reqParam.addProperty("couponStatus", mCurrentStatus);
        reqParam.addProperty("pageSize", mPageSize);
        reqParam.addProperty("pageNumber", mPageNumber);
        mMyCouponPresenter.getMyCoupons(reqParam.toString());
    }

    @Override
    public void onGetCouponSuccess(MyCouponBean coupon) {
        try {
            hasLoading = false;
            hideProgress();
            pullToRefreshView.onRefreshComplete();
            // The tab's total from the server, which the list size is later compared against.
            int count = mCurrentStatus == 1 ? coupon.data.unusedCount : mCurrentStatus == 2 ? coupon.data.usedCount : coupon.data.invalidCount;
            if (coupon.data.data != null && count > 0) {
                footerLayoutHolder.setVisibility(View.GONE);

                // Limits pulling to the top edge, so later pages come only from the scroll
                // listener.
                pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                hideEnmpty();
                // A page after the first that arrives while moreLoaded is false is not added to
                // the list.
                if (mPageNumber == 1) {
                    mCouponList.clear();
                    mCouponList.addAll(coupon.data.data);
                } else if (moreLoaded) {
                    mCouponList.addAll(coupon.data.data);
                }

                // Example: count 45, page size 20. After page 1 the size is 20, so hasMoreData
                // stays true. After page 3 the size is 45, so the footer is removed and the scroll
                // listener stops requesting.
                if (mCouponList.size() >= count) {
                    mCouponListView.removeFooterView(footerLayoutHolder);
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
                //默认选第一个
                if (mCouponList.size() > 0 && mCurrentStatus == 1) {
                    mCouponList.get(0).ischeck = true;
                }
                mAdapter.notifyDataSetChanged();
            } else if (count == 0) {
                // Checks the page number echoed in the response, not mPageNumber.
                if (coupon.data.pageNumber == 1) {
                    String msg = "";
                    if (mCurrentStatus == 1)
                        msg = "没有可使用的优惠券...";
                    if (mCurrentStatus == 2)
                        msg = "还没有使用过优惠券...";
                    if (mCurrentStatus == 3)
                        msg = "还没有获得过优惠券...";
                    showEnmpty(msg, R.drawable.no_coupon_icon, false);
                } else {
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        } catch (Exception err) {
            LogUtils.logException(err);
        }
    }

    @Override
    public void onGetCouponFailed(String errMsg) {
        try {
            hideProgress();
            hasLoading = false;
            pullToRefreshView.onRefreshComplete();
            // Messages shorter than two characters are not shown.
            if (errMsg != null && errMsg.length() > 1) {
                showToast(errMsg);
            }
        } catch (Exception err) {
            LogUtils.logException(err);
        }
    }

    @Override
    public void showProgress(boolean cancelable, String message) {

        // The loading indicator belongs to the hosting activity, so every progress call goes
        // through it.
        if (mCouponActivity != null) {
            mCouponActivity.showLoading(cancelable, message);
        }
    }

    @Override
    public void hideProgress() {
        if (mCouponActivity != null) {
            mCouponActivity.hideLoading();
        }
    }

    @Override
    public void showToast(int resid) {

    }

    @Override
    public void showToast(String resid) {
        if (resid != null) {
            if (mCouponActivity != null) {
                ToastUtils.showToast(mCouponActivity, resid);
            }
        }
    }

    @Override
    public void showNetError() {
        try {
            hideProgress();
            pullToRefreshView.onRefreshComplete();
            footerLayoutHolder.setVisibility(View.GONE);
            // Clears the refresh and footer state, then reports the failure in a dialog instead of
            // a toast.
            CommonDialog.getInstance().showDialog(mContext, getResources().getString(R.string.network_link_error), null);
        } catch (Exception err) {
            LogUtils.logException(err);
        }
    }

    @Override
    public void showParseError() {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only a pull from the top restarts at page 1 and stops appending; in other modes the
        // current page number is requested again.
        PullToRefreshBase.Mode current_mode = pullToRefreshView.getCurrentMode();
        if (current_mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            mPageNumber = 1;
            moreLoaded = false;
        }
        // The footer is attached again because onGetCouponSuccess removes it once every coupon is
        // loaded.
        mCouponListView.addFooterView(footerLayoutHolder);
        pullToRefreshList();
    }

    /**
     * 显示状态图
     *
     * @param showTxt          状态图下面的文字
     * @param imgRes           图片的资源id
     * @param isShowRereshBtn  是否显示刷新按钮
     */
    private void showEnmpty(CharSequence showTxt, int imgRes, boolean isShowRereshBtn) {
        // Failures while configuring the empty layout are logged rather than thrown.
        try {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEnmpty(showTxt, imgRes, isShowRereshBtn);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.show();
            }
        } catch (Exception err) {
            LogUtils.logException(err);
        }
    }

    protected void hideEnmpty() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
            mEmptyLayout.hide();
        }
    }

    @Override
    public void tokenInvalid() {
        try {
            showToast(R.string.verification_error);
            hideProgress();
            Intent intent = new Intent(mContext,
                    LoginActivityV2.class);
            // The login screen is started from this view's context with a requestCode extra, after
            // the progress indicator is hidden.
            intent.putExtra("requestCode", 104);
            mContext.startActivity(intent);
        } catch (Exception err) {
            LogUtils.logException(err);
        }
    }

    @Override
    public void showTMessage(String tMessage) {
        // Shown through the plain context, unlike showToast(String), which goes through the
        // hosting activity.
        ToastUtils.show(mContext, tMessage);
    }
}
