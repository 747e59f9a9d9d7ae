/*
 * Shows a paged, pull-to-refresh list of seckill groups fetched through SecKillPresenter, and lets
 * the user add a product to the cart or buy it now through CartPresenter, sending guests to login
 * first. Requests go out through getData, and their results come back through onSuccess or
 * onFailure. Both callbacks clear isLoadingData, drop the loading footer and end the refresh
 * animation. Scrolling near the end appends the next page, while pulling down reloads page 1,
 * which replaces the list. The list and adapter are shared by these callbacks and by the Count
 * runnable, which advances every product's systemDate each second while it is posted to handler.
 */
package com.rendanix.global.ui.activity.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedProductBean;
import com.rendanix.global.manager.bean.homepage.SecKillProductBean;
import com.rendanix.global.manager.presenter.CartPresenter;
import com.rendanix.global.manager.presenter.SecKillPresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.homepage.adapter.MiaoShaAdapter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.global.ui.iview.ICartView;
import com.rendanix.global.ui.iview.ISecKillView;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.LogUtils;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * des : 我要抢购
 */

public class BuyMiaoShaActivity extends BaseActivity implements ISecKillView, ICartView {
    ListView mLv;
    PullToRefreshListView mPTRLv;
    /**
     * One-based index of the page last requested; onScroll raises it before requesting, and
     * pull-down resets it to 1.
     */
    public int curPageIndex = 1;
    /**
     * A reply shorter than this ends paging, e.g. 2 items means hasMoreData becomes false.
     */
    public final int pageSize = 3;
    private boolean hasMoreData = true;
    /**
     * Guard so onScroll, which fires repeatedly, sends only one page request until onSuccess or
     * onFailure clears it; pull-down refreshes do not set it.
     */
    private boolean isLoadingData = false;
    MiaoShaAdapter adapter;
    List<HomePageBean.SecKillData> list;
    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity; it is used
     * only to post and remove Count.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    Count count;
    /**
     * Inflated without a parent in initContentView, and added to and removed from mLv as a
     * "loading" footer; initLv depends on it already existing.
     */
    private LinearLayout footLoadingLayout;

    SecKillPresenter mSecKillPresenter;

    private static final int COUNT_SECONDS = 1001;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_buy_miaosha);
        footLoadingLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.listview_onloading_foot, null);
        LogUtils.debug("MiaoShaActivity ----initContentView----");
    }

    @Override
    public void initView() {
        LogUtils.debug("MiaoShaActivity ----initView----");
        initHeader();
        initLv();
    }

    @Override
    public void initPresenter() {
        // The presenter is created only once, so repeated initPresenter calls reuse it.
        if (mSecKillPresenter == null) {
            mSecKillPresenter = new SecKillPresenter(this);
        }
        LogUtils.debug("MiaoShaActivity ----initPresenter----");
        showProgress(true, "");
        getData(1, pageSize);
    }

    @Override
    public void onSuccess(SecKillProductBean bean) {
        LogUtils.debug("MiaoShaActivity ----onSuccess----");

        isLoadingData = false;
        // The footer is removed only while visible; an inflated view starts visible.
        if (footLoadingLayout != null) {
            if (footLoadingLayout.getVisibility() == View.VISIBLE) {
                mLv.removeFooterView(footLoadingLayout);
            }
        }
        mPTRLv.onRefreshComplete();
        hideProgress();
        // A reply with no data list stops further paging but leaves the current list untouched.
        if (bean != null && bean.data == null) {
            LogUtils.debug("bean.data为空!");
            hasMoreData = false;
        }
        if (bean != null && bean.data != null) {
            // An empty page steps curPageIndex back to the last page that had data, e.g. page 4
            // empty gives 3, and disables scroll paging.
            if (bean.data.size() == 0) {
                if (curPageIndex > 0) {
                    showToast("已经到底了！");
                }
                hasMoreData = false;
                curPageIndex--;
            } else {
                // Only a full page of pageSize items keeps paging enabled.
                if (bean.data.size() < pageSize) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Page 1 replaces the contents rather than appending, so a pull-down refresh does
                // not duplicate rows; the list is changed in place because the adapter holds this
                // same instance.
                if (curPageIndex == 1) {
                    list.clear();
                }
                list.addAll(bean.data);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onFailure(String result, boolean requireCaptcha) {
        LogUtils.debug("MiaoShaActivity ----onFailure----");
        try {
            hideProgress();
            mPTRLv.onRefreshComplete();
            isLoadingData = false;
            if (footLoadingLayout != null) {
                // Unlike onSuccess, the footer is removed regardless of visibility, and the
                // message is shown only when longer than one character.
                mLv.removeFooterView(footLoadingLayout);
            }
            if (result != null && result.length() > 1) {
                showToast(result);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Sends a JSON body such as {"pageIndex":2,"pageSize":3}; the reply arrives through onSuccess
     * or onFailure.
     */
    private void getData(int pageIndex, int pageSize) {
        JsonObject obj = new JsonObject();
        obj.addProperty("pageIndex", pageIndex);
        obj.addProperty("pageSize", pageSize);
        LogUtils.debug("params:" + obj.toString());
        mSecKillPresenter.getSecKillProduct(obj.toString());
    }

    private void initLv() {
        mPTRLv = (PullToRefreshListView) findViewById(R.id.lv_miaosha);
        // Set a listener to be invoked when the
        // list should be refreshed.
        mPTRLv.setScrollingWhileRefreshingEnabled(true);
        mPTRLv.setOnRefreshListener(new MyRefreshListener());
        // With only pull-from-start enabled, onPullUpToRefresh is never triggered; paging is
        // driven by onScroll instead.
        mPTRLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mLv = mPTRLv.getRefreshableView();
        if (list == null) {
            list = new ArrayList<HomePageBean.SecKillData>();
        }
        adapter = new MiaoShaAdapter(this, list, this);
        // The footer is added before setAdapter so that ListView wraps the adapter in one that
        // supports footers; older Android versions reject addFooterView after setAdapter. It is
        // removed right away until a page load needs it.
        mLv.addFooterView(footLoadingLayout);
        mLv.setAdapter(adapter);
        mLv.removeFooterView(footLoadingLayout);
        mLv.setVerticalScrollBarEnabled(false);
        mLv.setHorizontalScrollBarEnabled(false);
        // PauseOnScrollListener pauses image loading both while dragging and while flinging, and
        // forwards scroll events to the inner listener.
        mLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loading starts only when the last visible position equals totalItemCount - 1,
                // one row before the end. For example, 6 items with rows 2 to 4 visible gives 2+3
                // == 5. Because the test is an equality, a fast fling past that point does not
                // trigger it.
                if ((firstVisibleItem + visibleItemCount == totalItemCount - 1) && !isLoadingData && hasMoreData && totalItemCount > 0) {
                    // This avoids adding a second footer when one is already attached.
                    if (mLv.getFooterViewsCount() == 0) {
                        mLv.addFooterView(footLoadingLayout);
                    }
                    isLoadingData = true;
                    curPageIndex++;
                    getData(curPageIndex, pageSize);
                }
            }
        }));
    }

    private void startCountDown() {
        count = new Count();
        // Count runs immediately, then reposts itself every 1000 ms until stopCount removes it.
        handler.post(count);
        Log.i("BuyMiaoShaAc",  "startCountDown");
    }

    class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down resets to page 1 so onSuccess clears the list; hasMoreData is restored
            // only if that reply holds a full page.
            curPageIndex = 1;
            getData(curPageIndex, pageSize);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

    }

    private void initHeader() {
        HeaderLayout mHeaderLayout = findTitleBar();
        mHeaderLayout.setTitleBar("手机秒杀", R.drawable.titile_bar_left_icon);
        mHeaderLayout.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        mHeaderLayout.setTitleTextColor(getResources().getColor(R.color.black_333));
        mHeaderLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void stopCount() {
        if (count != null) {
            // This removes only the pending repost of the current Count instance.
            handler.removeCallbacks(count);
        }
    }

    class Count implements Runnable {
        @Override
        public void run() {
            LogUtils.debug("handleMessage");
            for (int i = 0; i < list.size(); i++) {
                HomePageBean.SecKillData data = list.get(i);
                ArrayList<HomeRecommedProductBean> products = data.seckillArray;
                for (int j = 0; j < products.size(); j++) {
                    HomeRecommedProductBean product = products.get(j);
                    product.systemDate = product.systemDate + 1000;
                    products.set(j, product);
                }
                data.seckillArray = products;
                list.set(i, data);
            }
            adapter.notifyDataSetChanged();
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onCartSuccess(Cart cart) {

    }

    @Override
    public void onBuyNowSuccess(ResponseBean bean) {
        // The settlement screen opens only when the reply's msg is exactly "OK"; it is launched
        // with buy type "direct".
        if (bean != null&&bean.msg.equals("OK")) {
            Intent intent = new Intent(this,SettleActivity.class);
            intent.putExtra(SettleActivity.EXTRA_BUY_TYPE,"direct");
            startActivity(intent);
        }
    }

    @Override
    public void onBuyNowFail(String msg) {
        showToast(msg);
    }

    @Override
    public void onCartFail(String msg) {

    }

    @Override
    public void onTimeoutFail(String msg) {

    }

    @Override
    public void onAdd2CartSuccess(SimplenessCart msg) {
        try {
            showToast(R.string.add_cart_success);
            // The shared CartManager is updated with the cart returned by the add request.
            CartManager.getInstance().updateCart(msg);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onAdd2CartFail(String msg) {
        try {
            if (msg != null) {
                showToast(msg);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void addToCart(String productId) {
        try {
            // Guests are only sent to LoginActivityV2; the add is not retried after login.
            // Logged-in users get a new CartPresenter adding quantity 1, with the result arriving
            // in onAdd2CartSuccess or onAdd2CartFail.
            if (!UserInfoManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivityV2.class));
            } else {
                CartPresenter cartPresenter = new CartPresenter(this);
                cartPresenter.add2Cart(productId, 1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void buyNow(String productId) {
        try {
            // Same login gate as addToCart; the result of a quantity-1 purchase arrives in
            // onBuyNowSuccess or onBuyNowFail.
            if (!UserInfoManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivityV2.class));
            } else {
                CartPresenter cartPresenter = new CartPresenter(this);
                cartPresenter.buyNow(productId, 1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onHomeSeckillSuccess(HomeRecomSeckillBean bean) {

    }


}
