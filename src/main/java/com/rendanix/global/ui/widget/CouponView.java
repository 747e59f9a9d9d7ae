/*
 * Shows one tab of the user's coupons as a paged, pull-to-refresh list inside the hosting
 * MyCouponActivity, with an input box for entering a coupon code. Page requests go out through
 * MyCouponPresenter and come back through the CouponCallbacks methods. In those callbacks,
 * onMyCouponsLoaded either fills couponList for the CouponAdapter or shows the empty layout. The
 * paging fields pageNumber, loading, loadingMore and hasMore are advanced by onScroll and
 * onRefresh and settled by the load callbacks. After each non-null load, the three tab titles are
 * rebuilt from the returned counts and pushed to the TitleListener, while loading overlays are
 * delegated to the activity.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.CouponCallbacks;
import com.rendanix.global.manager.bean.usercenter.ExChangeCouponsBean;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;
import com.rendanix.global.manager.presenter.MyCouponPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.CouponAdapter;
import com.rendanix.global.ui.widget.editext.ClearEditText;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

public final class CouponView extends FrameLayout implements AbsListView.OnScrollListener, CouponCallbacks.CouponListListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Selects the list: 1 unused, 2 used, 3 invalid, matching the count read in onMyCouponsLoaded;
     * only type 1 enables item clicks, the checked first item and the coupon-center entry.
     */
    private int couponType = 1;
    /**
     * Page size sent with pageNumber on every page request.
     */
    private int pageSize = 20;
    /**
     * 1-based page index; onScroll increments it before a load, while a refresh from the start and
     * a successful exchange reset it to 1.
     */
    private int pageNumber = 1;
    /**
     * Set when a scroll-triggered load starts; onMyCouponsLoaded appends a later page only while
     * this is set, and a refresh from the start clears it.
     */
    private boolean loadingMore = false;
    /**
     * Turns false once the list holds at least the total count, which stops onScroll from
     * requesting further pages.
     */
    private boolean hasMore = true;
    /**
     * Set by loadPage and cleared by the load callbacks, so onScroll cannot fire a second request
     * while one is pending.
     */
    private boolean loading = false;
    private Context context;
    private MyCouponPresenter presenter;
    private View rootView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private EmptyLayout emptyLayout;
    /**
     * 优惠券列表
     */
    private List<MyCouponBean.CouponItem> couponList;
    private CouponAdapter adapter;
    /**
     * 底部Loading
     */
    private LinearLayout footerLoading;
    private FrameLayout footerContainer;
    private View headerView;

    private TitleListener callback;
    /**
     * Latest response payload; getTitle reads its three counts from it, and it stays null until
     * the first response with data.
     */
    private MyCouponBean.Data data;
    private MyCouponActivity activity;
    private View getMoreView;

    /**
     * The context must be a MyCouponActivity or the cast below throws ClassCastException; nothing
     * is requested here, loading starts with setCouponType.
     */
    public CouponView(Context context, int type, TitleListener callback) {
        super(context);
        this.context = context;
        this.couponType = type;
        activity = (MyCouponActivity) context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = mInflater.inflate(R.layout.layout_coupon_list, null);
        addView(rootView);
        headerView = mInflater.inflate(R.layout.layout_my_coupons_list_header, null);
        // The coupon-center entry is looked up in the list layout itself, not in the header, and
        // its visibility is set by updateGetMoreButton.
        getMoreView = rootView.findViewById(R.id.my_coupons_list_header_get_more);
        footerLoading = (LinearLayout) mInflater.inflate(R.layout.listview_onloading_foot, null);
        // The loading footer is wrapped in a container so it can be shown, hidden, removed and
        // re-added as a single list footer.
        footerContainer = new FrameLayout(context);
        footerContainer.addView(footerLoading, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The presenter reports back to this view through the CouponCallbacks methods below.
        presenter = new MyCouponPresenter(this, null);
        couponList = new ArrayList<MyCouponBean.CouponItem>();
        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        // initList uses headerView and footerContainer, so it must run after they are created.
        initList();
        initAddCoupon();
    }

    private void initAddCoupon() {
        LinearLayout add_coupon_layout = (LinearLayout) rootView.findViewById(R.id.layout_add_coupon);
        final ClearEditText edit_coupon = (ClearEditText) rootView.findViewById(R.id.edit_coupon);
        final TextView tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);

        edit_coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only when the trimmed input is non-blank, so a field of spaces
                // keeps it disabled.
                if (edit_coupon.getText().toString().trim().length() > 0) {
                    tv_submit.setEnabled(true);
                }else {
                    tv_submit.setEnabled(false);
                }
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponCode = edit_coupon.getText().toString().trim();
                // The code is re-checked after trimming; the overlay shown next is hidden again by
                // hideLoading, which onExchangeCouponsLoaded, onCouponActionFailed and the other
                // callbacks call.
                if (!TextUtils.isEmpty(couponCode)){
                    showLoading(false, "");
                    presenter.onCouponRequestFailed(couponCode);
                }
            }
        });
    }

    private void initList() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_coupon);
        refreshListView.setLayoutAnimation(ViewAnimations.createListEnterAnimation());
        // Lets the list keep scrolling while a refresh is running.
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(this);
        // The footer starts hidden and is shown only when onScroll begins loading a further page.
        footerContainer.setVisibility(GONE);
        // Unused coupons only get the list header when no coupon center link is configured
        if(couponType != 1 || StringUtils.isEmpty(LoadingConfigManager.getConfigValue("couponCenterUrl"))){
            listView.addHeaderView(headerView);
        }
        listView.addFooterView(footerContainer);
        listView.setVisibility(View.VISIBLE);
        // The adapter shares couponList, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new CouponAdapter(context, couponList, couponType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows, so the header count is subtracted to index
                // couponList; with one header, position 3 becomes coupon index 2.
                if (position >= listView.getHeaderViewsCount()) {
                    position -= listView.getHeaderViewsCount();
                }

                // Only the unused tab opens the coupon's search page; taps in the other tabs do
                // nothing.
                if (couponType == 1) {
                    if (position >= 0 && position < couponList.size()) {
                        String id1 = String.valueOf(couponList.get(position).couponId);
                        Intent i = new Intent(context, SearchListFilterActivity.class);
                        i.putExtra("couponId", id1);
                        i.putExtra("ref_page", PageRoute.COUPON.getPagePath());
                        context.startActivity(i);

                        // The tracked position is 1-based, so coupon index 2 is reported as 3.
                        EventTracker.trackEvent(context, "", "", "", position+1,
                                "", id1, PageRoute.PERSONAL_CENTER.getPagePath(),
                                PageRoute.COUPON.getPagePath(),
                                PageRoute.SEARCH_COUPON.appendSubPath(id1));

                        Analytics.onEvent(context, "11_2_1");
                    }
                }
            }
        });
    }

    /**
     * Starts loading the given type with the overlay shown, using the current pageNumber, then
     * sets up the coupon-center entry for that type.
     */
    public void setCouponType(int type) {
        this.couponType = type;
        showLoading(false, "");
        presenter.onCouponPageRequested(couponType, pageSize, pageNumber);
        updateGetMoreButton();
    }

    /**
     * Used for every page request except the one in setCouponType; the loading flag it sets blocks
     * onScroll until onMyCouponsLoaded or onCouponListFailed clears it.
     */
    private void loadPage(){
        loading = true;
        presenter.onCouponPageRequested(couponType, pageSize, pageNumber);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes header and footer rows; a load fires when the last visible row
        // is the one just above the footer. Example: one header, 20 coupons and the footer make 22
        // rows; first visible 10 with 11 visible gives 21, equal to 22 - 1, so the next page is
        // requested if hasMore is set and nothing is loading.
        if (totalItemCount > couponList.size()
                && firstVisibleItem + visibleItemCount == totalItemCount - 1
                && hasMore && !loading) {
            // The footer is shown and the page advanced before loadPage, so the request asks for
            // the next page and its response is appended.
            footerContainer.setVisibility(VISIBLE);
            pageNumber++;
            loadingMore = true;
            loadPage();
        }
    }

    @Override
    public void onMyCouponsLoaded(MyCouponBean dataBean) {
        // A null body or payload returns before any state is touched, including the loading flag
        // and the refresh indicator.
        if (dataBean == null || dataBean.data == null) {
            return;
        }
        data = dataBean.data;
        loading = false;
        hideLoading();
        refreshListView.onRefreshComplete();
        // The total that decides the empty state and whether more pages exist is the count
        // matching couponType; any other type leaves it 0 and takes the empty path.
        int total = 0;
        if(couponType == 1){
            total = dataBean.data.unusedCount;
        }else if(couponType == 2){
            total = dataBean.data.usedCount;
        }else if (couponType == 3){
            total = dataBean.data.invalidCount;
        }
        // An empty first page shows the empty layout; an empty later page only switches refresh to
        // pull-from-start and leaves the list as it was.
        if (dataBean.data.data == null || total <= 0) {
            if (dataBean.data.pageNumber == 1) {
                String title = "";
                if(couponType == 1){
                    title = "";
                }else if(couponType == 2){
                    title = "";
                }else if (couponType == 3){
                    title = "";
                }
                showEmpty(title, R.mipmap.coupon_null, false);
            } else {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            footerContainer.setVisibility(GONE);
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            hideEmpty();
            // This checks the pageNumber field, not the response's page: page 1 replaces the list,
            // and later pages are appended only for scroll loads.
            if (pageNumber == 1) {
                couponList.clear();
                couponList.addAll(dataBean.data.data);
            } else if (loadingMore) {
                couponList.addAll(dataBean.data.data);
            }
            // Example: total 45 with page size 20 gives 20, then 40, then 45 items; at 45 the
            // footer is removed and hasMore turns false, which ends scroll loading.
            if (couponList.size() >= total) {
                listView.removeFooterView(footerContainer);
                hasMore = false;
            } else {
                hasMore = true;
            }
            // For unused coupons, the first item is marked checked before the adapter refreshes.
            if (couponList.size() > 0 && couponType == 1) {
                couponList.get(0).ischeck = true;
            }
            adapter.notifyDataSetChanged();
        }
        // Titles are rebuilt from the latest counts after every non-null response, empty ones
        // included.
        if(callback != null){
            callback.onTitlesChanged(getTitle());
        }
    }

    @Override
    public void onCouponListFailed(String msg) {
        try {
            hideLoading();
            loading = false;
            refreshListView.onRefreshComplete();
            // Messages of one character or less are not shown; any exception while cleaning up is
            // logged rather than thrown.
            if (msg != null && msg.length() > 1) {
                ToastUtils.showToast(getContext(), msg);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onExchangeCouponsLoaded(ExChangeCouponsBean bean) {
        hideLoading();
        if (null == bean || null == bean.data) {
            return;
        }
        // On success the list is refetched from its first page with the overlay shown.
        if (bean.data.flag) {//兑换成功
            showLoading(false, "");
            pageNumber = 1;
            loadPage();
            ToastUtils.showToast(context, "");
        } else {//兑换错误
            // On failure only the response's message is shown and the list is left untouched.
            ToastUtils.showToast(getContext(), bean.data.msg);
        }
    }

    @Override
    public void onCouponActionFailed(String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getContext(), msg);
        }
    }

    @Override
    public void showLoading(boolean isShowAnim, String msg) {
        // Both overlay calls do nothing when activity is null.
        if (null != activity)
            activity.showLoading(isShowAnim, msg);
    }

    @Override
    public void hideLoading() {
        if (null != activity)
            activity.hideLoading();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only a pull from the start resets paging; any other mode reloads the current pageNumber
        // and leaves loadingMore as it was.
        if(refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
            pageNumber = 1;
            loadingMore = false;
        }
        // Avoid adding the same footer twice while it is still attached
        listView.removeFooterView(footerContainer);
        listView.addFooterView(footerContainer);
        loadPage();
    }
    /**
     * show your emptyView
     */
    private void showEmpty(CharSequence tip, int id, boolean isProcess) {
        // Sets the tip and image on the empty layout and shows it; isProcess is passed straight
        // through, and any failure is only logged.
        try {
            if (null != emptyLayout) {
                emptyLayout.setEmptyInfo(tip, id, isProcess);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.onShow();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    protected void hideEmpty() {
        // Called when a page with items arrives, so stale empty info disappears.
        if (null != emptyLayout) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.onHide();
        }
    }

    @Override
    public void onLoginRequired() {
        // On an auth failure the login checker and stored user are cleared before the login screen
        // opens; requestCode 104 travels as an extra, not as a startActivityForResult code.
        LoginChecker.getInstance(context).onReset();
        hideLoading();
        ToastUtils.showToastRes(getContext(), R.string.verification_error);
        UserManager.getInstance().clearUser();
        Intent intent = new Intent(context, LoginActivityV2.class);
        intent.putExtra("requestCode", 104);
        context.startActivity(intent);
    }

    private void updateGetMoreButton() {
        // Uses the same condition as the header in initList, so this entry is visible exactly when
        // that header was left out, as long as the config value has not changed. A click opens the
        // configured URL, passed through UrlUtils.formatUrl, in WebActivity.
        if(couponType != 1 || StringUtils.isEmpty(LoadingConfigManager.getConfigValue("couponCenterUrl"))){
            getMoreView.setVisibility(GONE);
        }else {
            getMoreView.setVisibility(VISIBLE);
            getMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", UrlUtils.formatUrl(LoadingConfigManager.getConfigValue("couponCenterUrl")));
                    context.startActivity(intent);
                }
            });
        }
    }

    public List<String> getTitle(){
        // Builds three labels in tab order: unused, used, invalid. Each gets its count in
        // parentheses only when data exists and the count is positive; unusedCount 3 appends (3),
        // and 0 appends nothing.
        List<String> titles = new ArrayList<String>();
        StringBuilder buffer = new StringBuilder();
        buffer.append("");
        buffer.append(data == null || data.unusedCount <= 0 ? "" : "(" + data.unusedCount + ")");
        titles.add(buffer.toString());
        buffer = new StringBuilder();
        buffer.append("");
        buffer.append(data == null || data.usedCount <= 0 ? "" : "(" + data.usedCount + ")");
        titles.add(buffer.toString());
        buffer = new StringBuilder();
        buffer.append("");
        buffer.append(data == null || data.invalidCount <= 0 ? "" : "(" + data.invalidCount + ")");
        titles.add(buffer.toString());
        return titles;
    }
    /**
     * 标题监听器
     */
    public interface TitleListener{
        /**
         * 获取新的标题
         * @param titles 标题列表
         */
        public void onTitlesChanged(List<String> titles);
    }
}
