/*
 * Shows a shop's decorated home page as a vertical list driven by StoreAdapter, and forwards
 * scroll movement to a ShopHomeFragment listener. onRefresh asks ShopHomePresenter for the shop's
 * components. These arrive in showShopHomeList and go to the adapter, or switch it to its empty
 * state when there are none. Tapping a category in the adapter runs filterByCategory through
 * VouchersRepository, and a status "100" reply in showVouchersDetail triggers onRefresh again.
 * Goods-list and cart callbacks group returned goods and add one unit to the cart after login and
 * stock checks; the three presenters are created lazily in initData and later calls use them
 * without null checks.
 */
package com.rendanix.global.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeGoodList;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.manager.contract.VouchersCallbacks;
import com.rendanix.global.manager.contract.product.GoodsListContract;
import com.rendanix.global.manager.presenter.VouchersRepository;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.shop.presenter.ShopHomePresenter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.StoreAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

/**
 * 店铺首页
 */
public final class ShopHomeFragment2 extends BaseFragment implements ShopCallbacks.ShopHomeListListener, VouchersCallbacks.VouchersDetailListener,
        GoodsListContract.View2, CartCallbacks.CartSimpleListener {

    private static final String ARG_SHOP_ID = "shopId";
    private static final int SPAN_COUNT = 1;

    private View rootView;
    /**
     * Receives onRefresh, onGlobeReached and filterByCategory calls from the scroll listener; it
     * may be null, and each of those calls checks for that first.
     */
    private ShopHomeFragment scrollListener;
    private StoreAdapter shopAdapter;
    private VouchersRepository categoryPresenter;
    private ShopHomePresenter homePresenter;
    private CartItemAdder cartPresenter;
    private long shopId;
    /**
     * Rebuilt by showGoodsList with one entry per goods group, each tagged with dataType 8.
     */
    private ArrayList<ShopHomeGoodList> shopItems = new ArrayList<>();

    /**
     * Running sum of every vertical dy seen by the scroll listener, starting at 0; it is passed to
     * scrollListener.filterByCategory after each scroll event.
     */
    private int scrollOffset = 0;
    /**
     * Direction of the previous scroll event: true after a negative dy, false after a positive
     * one, unchanged when dy is 0.
     */
    private boolean scrollingUp;
    /**
     * Set by onGlobeReached and read only in initViews, so an empty state requested before the
     * views exist is shown once the adapter has been created.
     */
    private boolean emptyPending;

    /**
     * Stores the shop id and referring page in the arguments for initViews to read back; a
     * fragment built without them keeps shopId at 0.
     */
    public static ShopHomeFragment2 newInstance(long shopId, String refPage) {
        Bundle args = new Bundle();
        args.putLong(ARG_SHOP_ID, shopId);
        args.putString("ref_page", refPage);
        ShopHomeFragment2 fragment = new ShopHomeFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreations, so the layout is inflated only once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shop_home, container, false);
        }

        // A cached view may still be attached to its previous container, and Android throws
        // IllegalStateException when a view that has a parent is added elsewhere, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            shopId = getArguments().getLong(ARG_SHOP_ID);
            referrerPage = getArguments().getString("ref_page");
        }
        // Exposure is keyed by the route code plus "#" and the shop id, e.g. shop 42 gives "<route
        // code>#42", and the sub-path is also built from the id.
        EventTracker.trackExposure(context, PageRoute.SHOP_DECORATE_HOME.getRouteCode() + "#" + shopId,
                PageRoute.SHOP_DECORATE_HOME.appendSubPath(String.valueOf(shopId)), referrerPage);
        initRecyclerView();

        // initRecyclerView has to run before this check: registerNetworkReceiver ignores the call
        // while shopAdapter is null, so a pending empty state would otherwise be lost.
        if (emptyPending) {
            registerNetworkReceiver();
        }
    }

    /**
     * 初始化Recycler
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) recycler.findViewById(R.id.recyclerview);
        LinearLayoutManager ln = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(ln);
        // The adapter receives the shop id read from the arguments, so this must run after
        // initViews has set shopId.
        shopAdapter = new StoreAdapter(getContext(), shopId);
        // Category taps inside the adapter are routed to filterByCategory, which relies on
        // categoryPresenter having been created in initData.
        shopAdapter.setOnCategoryClickListener(new StoreAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int categoryId) {
                ShopHomeFragment2.this.filterByCategory(categoryId);
            }
        });
        recyclerView.setAdapter(shopAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy above 50 calls onRefresh on the listener, and dy of -50 or less calls
                // onGlobeReached only if the previous event was also upward. After dy=-10 then
                // dy=-60 the second event fires; after dy=+20 then dy=-60 it does not, because
                // scrollingUp is updated only after this check.
                if (dy > 50) {
                    if (scrollListener != null)
                        scrollListener.onRefresh();
                } else if (dy <= -50 && scrollingUp) {
                    if (scrollListener != null)
                        scrollListener.onGlobeReached();
                }

                if (dy > 0) {
                    scrollingUp = false;
                }

                if (dy < 0) {
                    scrollingUp = true;
                }
                // E.g. scroll events of +30, +40 and -20 leave scrollOffset at 50.
                scrollOffset += dy;

                if (scrollListener != null) {
                    scrollListener.filterByCategory(scrollOffset);
                }
            }
        });
    }

    /**
     * Creates the presenters on first use, so it can be called before initData, then requests the
     * shop home data; the reply arrives in showShopHomeList or showShopHomeListError.
     */
    public void onRefresh() {
        if (homePresenter == null) {
            initData();
        }
        homePresenter.visitShop(shopId);
    }

    /**
     * 设置监听
     */
    public void setScrollListener(ShopHomeFragment scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 标记在视图初始化后显示空状态
     */
    public void onGlobeReached() {
        emptyPending = true;
    }

    @Override
    public void initData() {
        // Each presenter is created once and reused on later calls; all three get this fragment as
        // the callback target and share lifecycleBinder.
        if (cartPresenter == null) {
            cartPresenter = new CartItemAdder(this, lifecycleBinder);
        }

        if (categoryPresenter == null) {
            categoryPresenter = new VouchersRepository(this, lifecycleBinder);
        }

        if (homePresenter == null) {
            homePresenter = new ShopHomePresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onGoodsItemClick(String id, AdapterView<?> parent, View view, String goodsId) {

    }

    @Override
    public void showGoodsList(GoodsListBean bean) {
        hideLoading();
        // A null bean, data or goodsGroup leaves shopItems as it was. Otherwise the list is
        // rebuilt, so three groups yield three entries of dataType 8, while zero groups leave it
        // empty and show the empty state.
        if (bean != null && bean.data != null && bean.data.goodsGroup != null) {
            if (shopItems.size() > 0) {
                shopItems.clear();
            }
            for (ArrayList<GoodsListBean.GoodsBean> goodsGroup : bean.data.goodsGroup) {
                ShopHomeGoodList goodList = new ShopHomeGoodList();
                goodList.dataType = 8;
                goodList.goodsGroup = goodsGroup;
                shopItems.add(goodList);
            }
            if (shopItems.size() == 0) {
                registerNetworkReceiver();
            }
        }
    }

    @Override
    public void showGoodsListError(String error) {
        hideLoading();
        registerNetworkReceiver();
    }

    /**
     * 通知适配器显示空状态
     */
    public void registerNetworkReceiver() {
        // Does nothing while detached from an activity or before initRecyclerView has created the
        // adapter.
        if (getActivity() != null && shopAdapter != null) {
            shopAdapter.setEmptyState(true);
        }
    }

    @Override
    public void filterGoods(String goodsId, String marketable, String amount, String spec1, String spec2) {
        // A user who is not logged in gets the login screen instead of a cart request.
        if (UserManager.getInstance().isLoggedIn()) {
            // Only a marketable value of "1" with a positive stock amount adds one unit with the
            // given specs, and amount must be an integer string. For example, amount "3" adds one
            // unit, while amount "0" or marketable "0" shows the count-or-marketable toast.
            if (marketable != null && "1".equals(marketable) && amount != null && Integer.valueOf(amount) > 0) {
                cartPresenter.addCartItemWithSpecs(goodsId, 1, "", spec1, spec2);
            } else {
                ToastUtils.show(activity, R.string.count_or_marketable);
            }
        } else {
            startActivity(new Intent(activity, LoginActivityV2.class));
        }
    }

    @Override
    public void showSimpleCartCount(SimplenessCart bean, int state) {
        // The returned cart summary updates the shared CartManager before the success toast; state
        // is not used.
        CartManager.getInstance().updateCart(bean);
        ToastUtils.show(activity, R.string.add_cart_success);
    }

    @Override
    public void showSimpleCartError(String error) {
        ToastUtils.show(getActivity(), error);
    }

    @Override
    public void showGoodsRefresh() {

    }

    @Override
    public void showGoodsEmpty() {
        hideLoading();
    }

    /**
     * 分类分组点击事件实现
     */
    public void filterByCategory(int categoryId) {
        // The loading indicator stays visible until showVouchersDetail or showVouchersDetailError
        // hides it.
        showLoading(false, "");
        categoryPresenter.showError(String.valueOf(categoryId));
    }

    @Override
    public void showVouchersDetail(VouchersBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            // Status "100" reloads the shop home via onRefresh; any other status shows the server
            // message, if there is one.
            if ("100".equals(bean.data.status)) {
                onRefresh();
            } else {
                if (!TextUtils.isEmpty(bean.data.msg)) {
                    ToastUtils.showMessage(context, bean.data.msg);
                }
            }
        }
    }

    @Override
    public void showVouchersDetailError(String error) {
        hideLoading();
        ToastUtils.show(context, "");
    }

    @Override
    public void showShopHomeList(ShopHomeListBean bean) {
        hideLoading();
        // Components are handed to the adapter only when there is at least one; a null or empty
        // list switches the adapter to its empty state.
        if (bean != null && bean.data != null && bean.data.components != null && bean.data.components.size() != 0) {
            shopAdapter.setData(bean);
        } else {
            registerNetworkReceiver();
        }
    }

    @Override
    public void showShopHomeListError(String error) {
        hideLoading();
        ToastUtils.show(context, error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video player when the fragment is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        JCVideoPlayer.clearSavedProgress(context, "");
    }
}
