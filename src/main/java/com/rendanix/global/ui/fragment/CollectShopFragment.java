/*
 * Shows the shops the user follows as a paged list with pull-to-refresh. It fetches pages of
 * PAGE_SIZE through CouponShopPresenter and gets the results back through the ShopCouponListener
 * callbacks. onGlobeReached starts again from page one, and the footer's load event asks for the
 * next page only when the last one came back full. showShopCoupon merges each response into the
 * shops list and rebuilds the adapter from it. Cancelling a shop goes through a confirm dialog and
 * the presenter; showShopCode then re-fetches every shown item in one request, which replaces the
 * list rather than appending to it.
 */
package com.rendanix.global.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.manager.bean.usercenter.CouponShopBean;
import com.rendanix.global.manager.bean.usercenter.ShopBean;
import com.rendanix.global.manager.shop.presenter.CouponShopPresenter;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面-显示店铺
 */
public final class CollectShopFragment extends BaseFragment implements ShopCallbacks.ShopCouponListener, OnItemEventListener, OnRefreshListener {

    /**
     * Created lazily by initData; onGlobeReached calls initData first, so a refresh that arrives
     * early still has a presenter.
     */
    private CouponShopPresenter presenter;
    private HeaderFooterAdapter adapter;
    /**
     * Every shop loaded so far across all pages. The adapter is rebuilt from this list after each
     * response, and onItemEvent reads it by position, so the two must stay in step.
     */
    private List<ShopBean> shops = new ArrayList<>();

    private RefreshLoadRecyclerView refreshRecyclerView;


    private View contentView;
    private static final int PAGE_SIZE = 8;
    /**
     * Last requested page, counted from one; page * PAGE_SIZE is how many shops a fully loaded
     * list holds, for example 16 on page 2.
     */
    private int page = 1;
    /**
     * Set by showShopCode while it re-fetches all shown shops. It makes showShopCoupon clear the
     * list instead of appending, and stops showShopCouponError from rolling page back.
     */
    private boolean isRefreshing = false;

    public static CollectShopFragment newInstance() {
        Bundle bundle = new Bundle();
        CollectShopFragment fragment = new CollectShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView call, including when the cached view is reused.
        EventTracker.trackSimpleEvent(context, PageRoute.COLLECT_SHOP.getRouteCode(), PageRoute.COLLECT_SHOP.getPagePath());
        // The inflated view is kept and reused, so a recreated fragment view keeps its list
        // instead of being inflated again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_collect_list, container, false);

        }
        // A reused view may still be attached to its old container. Android throws if a view that
        // already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }


    @Override
    public void initViews(View layout, Bundle savedInstanceState) {
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        RecyclerView recyclerView = refreshRecyclerView.getRecyclerView();
        // Rows use item_collect_shop and are filled in onItemBound; item events come back to
        // onItemEvent.
        adapter = new HeaderFooterAdapter(getContext(), R.layout.item_collect_shop);
        adapter.setItemListener(this, true, true, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // No item animator, so the full notifyDataSetChanged rebuilds in showShopCoupon redraw
        // without change animations.
        recyclerView.setItemAnimator(null);
        refreshRecyclerView.setRefreshListener(this, true, false);

    }


    /**
     * 重新获取第一页数据
     */
    public void onGlobeReached() {
        // A pull-to-refresh may come before initData has run, so the presenter is created on
        // demand.
        if (presenter == null) {
            initData();
        }
        // Going back to page one makes showShopCoupon clear the list before it adds the response.
        page = 1;
        presenter.updateShopCount(page, PAGE_SIZE);
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new CouponShopPresenter(this, lifecycleBinder);
        }
    }

    /*
         *获取店铺分页
         */
    @Override
    public void showShopCoupon(CouponShopBean shopBean) {
        // The refresh indicator stops even when the response carries no data; in that case the
        // list and the empty state stay as they were.
        refreshRecyclerView.stopRefresh();
        if (shopBean != null && shopBean.data != null && shopBean.data.shopBean != null) {
            // Page one or a re-fetch replaces the list, and any later page is appended. For
            // example, on page 3 with 16 shops, 8 new ones give 24.
            if (page == 1 || isRefreshing) {
                shops.clear();
            }
            isRefreshing = false;
            shops.addAll(shopBean.data.shopBean);
            // The adapter is emptied and refilled with the whole list, so it always mirrors shops.
            adapter.clearData();
            adapter.addData(shops);
            adapter.notifyDataSetChanged();
            if (shops.size() == 1) {
                adapter.showNoMoreFooter();
            }
            registerNetworkReceiver();
        }
    }

    @Override
    public void showShopCouponError(String message) {
        if (refreshRecyclerView != null) {
            refreshRecyclerView.stopRefresh();
        }
        // A failed load-more rolls page back so the same page is asked for again. For example, if
        // page 3 fails, page returns to 2, and 16 == 2 * 8 lets onItemEvent request page 3 once
        // more.
        if (page > 1 && !isRefreshing) {
            page--;
        }
        isRefreshing = false;
        ToastUtils.show(appContext, message);

    }

    @Override
    public void completeShopCoupon() {
        // Re-checks the empty layout once the request finishes.
        registerNetworkReceiver();
    }

    /*
    * 请求成功后，重新加载已显示的数据
    * */
    @Override
    public void showShopCode(int returnCode) {
        ToastUtils.show(activity, "");
        // Re-requests page one with a size that covers every shown page, so the list reloads in
        // one call and page stays the same. For example, on page 3 it asks for 24 items;
        // isRefreshing makes showShopCoupon replace the list.
        isRefreshing = true;
        presenter.updateShopCount(1, page * PAGE_SIZE);
    }

    @Override
    public void showShopWarning(String message) {
        refreshRecyclerView.stopRefresh();
        ToastUtils.show(appContext, message);
    }

    /**
     * Shows the empty message and image when no shops are loaded, and otherwise hides the empty
     * layout.
     */
    private void registerNetworkReceiver() {
        if (shops.size() == 0) {
            showEmptyMessageWithImage(ResUtils.getString(R.string.praise_shop_null), R.mipmap.praise_null, false);
        } else {
            recycler.setVisibility(R.id.empty_layout, View.GONE);
        }
    }


    /**
     * 对店铺发起请求
     *
     * @param shopId   long 店铺的ID
     * @param position int  条目的位置
     */
    private void requestShops(long shopId, int position) {
        // Hands the shop ID and the row position to the presenter.
        presenter.updateShopCountById(shopId, position);
    }

    @Override
    public void onPullRefresh() {
        onGlobeReached();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemBound(CommonViewHolder view, final int position, int viewType) {
        // Reads the shop from the adapter, which holds the same items as shops.
        final ShopBean shop = (ShopBean) adapter.getItem(position);
        if (shop == null) {
            return;
        }
        view.setText(R.id.tv_shop_name, shop.shopName);
        // The scores become text by being joined to an empty string.
        view.setText(R.id.goods_evaluate_number, "" + shop.shopQualityAvg);
        view.setText(R.id.logistics_number, "" + shop.shopSendAvg);
        view.setText(R.id.serve_number, "" + shop.shopServiceAvg);
        // The logo is loaded only when a URL is present.
        if (!TextUtils.isEmpty(shop.logoUrl)) {
            ImageLoader.display((SimpleDraweeView) view.getView(R.id.im_shop_logo), UrlUtils.formatImageUrl(shop.logoUrl));
        }
        final TextView textView = (TextView) view.getView(R.id.tv_cancel_collect);
        textView.setText("");
        textView.setTextColor(ResUtils.getColor2(R.color.theme_red));
        textView.setBackgroundResource(R.drawable.shape_concern_round);

        // Tapping the button opens a confirm dialog, and only its confirm action sends the
        // request. It uses the shop and position captured when the row was bound.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialogManager.getInstance().showConfirmDialog(context, "", "", "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestShops(shop.shopId, position);
                    }
                }, null);
            }
        });
    }

    @Override
    public void onItemEvent(int action, int position, View view, Object data) {
        // Action 2 opens the shop page for the row's shop and records the click with a position
        // counted from one.
        if (action == 2) {
            ShopBean bean = shops.get(position);
            if (NavigationHelper.isEmptyObject(bean)) {
                return;
            }
            long shopId = bean.shopId;
            Intent intent = new Intent(activity, ShopContainerActivity.class);
            intent.putExtra("extra_view_type", 1001);
            intent.putExtra("intent_index", shopId);
            intent.putExtra("ref_page", PageRoute.COLLECT_SHOP.getPagePath());
            startActivity(intent);
            EventTracker.trackEvent(context, "", "", "", position + 1, "", String.valueOf(shopId), PageRoute.COLLECT.getPagePath(), PageRoute.COLLECT_SHOP.appendSubPath(String.valueOf(shopId)), PageRoute.SHOP_DECORATE.getPagePath());
        }

        if (action == 1) {
            // Asks for the next page only when the list holds exactly page * PAGE_SIZE shops,
            // which means the last page came back full. For example, page 2 with 16 shops loads
            // page 3, while 13 shops shows the no-more footer.
            if (shops.size() == page * PAGE_SIZE) {
                page++;
                presenter.updateShopCount(page, PAGE_SIZE);
                adapter.showLoadingFooter();
            } else {
                adapter.showNoMoreFooter();
            }
        }
    }
}
