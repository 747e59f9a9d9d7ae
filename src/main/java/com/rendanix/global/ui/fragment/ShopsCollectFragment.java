/*
 * Shows the user's collected shops as a paged list driven by CollectShopPresenter, which reports
 * back through onShopsLoaded, onLoadFailed and onListEmpty. Shops are requested by page number in
 * pages of PAGE_SIZE. pageIndex tracks the last page asked for, and shopList holds every shop
 * received so far; the adapter is reset to shopList after each response. Load-more moves pageIndex
 * forward only when the last page came back full, and a failed load-more moves it back.
 * Pull-to-refresh reloads all loaded pages in one request, and isRefreshing tells the result
 * handler to replace the list rather than append to it.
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
import com.rendanix.global.manager.contract.ShopContract;
import com.rendanix.global.manager.bean.usercenter.CouponShopBean;
import com.rendanix.global.manager.bean.usercenter.ShopBean;
import com.rendanix.global.manager.presenter.collect.CollectShopPresenter;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.dialog.ConfirmDialog;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏店铺fragment
 */
public final class ShopsCollectFragment extends BaseFragment implements ShopContract.ShopView, ItemClickListener, PullRefreshListener {

    /**
     * Size of every page request, and the measure used to decide whether the last page was full.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Kept across onCreateView calls so the same view hierarchy is reused when the fragment's view
     * is created again.
     */
    private View rootView;
    private CollectShopPresenter presenter;
    private List<ShopBean> shopList = new ArrayList<>();
    private RefreshLoadRecyclerView refreshLoadRecyclerView;
    private BaseRecyclerAdapter adapter;
    //默认加载第一页
    private int pageIndex = 1;
    /**
     * Set by onRefresh and cleared by every delivered result or load failure. While it is true, a
     * response replaces shopList and a failure leaves pageIndex unchanged.
     */
    private boolean isRefreshing = false;

    public static ShopsCollectFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopsCollectFragment fragment = new ShopsCollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventTracker.trackSimpleEvent(context, PageRoute.COLLECT_SHOP.getRouteCode(), PageRoute.COLLECT_SHOP.getPagePath());
        // Inflate only once; later calls reuse the stored view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collect_list, container, false);
        }
        // A reused view can still be attached to its previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // The list widget is looked up through the inherited recycler helper, not through the
        // rootView parameter.
        refreshLoadRecyclerView = (RefreshLoadRecyclerView) recycler.findViewById(R.id.refreshLoad_recycler_view);
        RecyclerView mRecyclerView = refreshLoadRecyclerView.getRecyclerView();
        adapter = new BaseRecyclerAdapter(getContext(), R.layout.item_collect_shop);
        adapter.setListener(this, true, true, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        refreshLoadRecyclerView.setListener(this, true, false);
    }


    /**
     * Despite its name, this makes sure the presenter exists and then requests page 1. Because
     * pageIndex is back to 1, onShopsLoaded will clear shopList before adding the result.
     */
    public void showEmptyLayout() {
        //默认加载第一页
        if (presenter == null)
            initData();
        pageIndex = 1;
        presenter.loadShops(pageIndex, PAGE_SIZE);
    }

    @Override
    public void initData() {
        // Guarded so that repeated calls keep the same presenter.
        if (presenter == null)
            presenter = new CollectShopPresenter(this, lifecycleBinder);
    }

    @Override
    public void onShopsLoaded(CouponShopBean bean) {
        // The refresh indicator is stopped first, so it stops even when the response carries no
        // usable data.
        refreshLoadRecyclerView.finishRefreshing();
        // An incomplete response leaves shopList, the adapter and isRefreshing untouched.
        if (bean == null || bean.data == null || bean.data.shopBean == null)
            return;
        // Page 1 or a refresh replaces the list, and any later page is appended. For example, with
        // pageIndex 3 and 16 shops held, 8 new shops make 24.
        if (pageIndex == 1 || isRefreshing) {
            shopList.clear();
        }
        isRefreshing = false;
        shopList.addAll(bean.data.shopBean);
        // The adapter is cleared, given the whole list and fully redrawn on every response.
        adapter.clear();
        adapter.setData(shopList);
        adapter.notifyDataSetChanged();
        // Only a total of exactly one shop shows the no-more footer here; for longer lists the
        // footer is decided in onItemEvent.
        if (shopList.size() == 1) {
            adapter.showNoMore();
        }
        // Shows or hides the empty view to match the new list size.
        registerNetworkReceiver();
    }

    @Override
    public void onLoadFailed(String error) {
        if (refreshLoadRecyclerView != null) {
            refreshLoadRecyclerView.finishRefreshing();
        }
        //加载失败 page -1
        if (pageIndex > 1 && !isRefreshing) {
            pageIndex--;
        }
        isRefreshing = false;
        ToastUtils.show(appContext, error);
    }

    @Override
    public void onListEmpty() {
        registerNetworkReceiver();
    }

    @Override
    public void onRefresh(int listTotalSize) {
        ToastUtils.show( activity,"");
        // Must be set before the request so that onShopsLoaded replaces the list rather than
        // appending to it.
        isRefreshing = true;
        presenter.loadShops(1, pageIndex * PAGE_SIZE);
    }

    @Override
    public void onRefreshFailed(String error) {
        // Only stops the indicator; neither isRefreshing nor pageIndex is touched here.
        refreshLoadRecyclerView.finishRefreshing();
        ToastUtils.show(appContext, error);
    }

    /**
     * Despite its name, this only toggles the empty state. An empty shopList shows the no-shops
     * message and image; otherwise the empty layout is hidden.
     */
    private void registerNetworkReceiver() {
        if (shopList.size() == 0) {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.praise_shop_null), R.mipmap.praise_null, false);
        } else {
            recycler.setVisibility(R.id.empty_layout, View.GONE);
        }
    }

    private void cancelCollect(long shopId, final int pos) {
        // The presenter receives both the shop id and the row position.
        presenter.cancelCollect(shopId, pos);
    }

    @Override
    public void onLoadMore() {
        showEmptyLayout();
    }

    public void onEmptyEvent() {

    }

    @Override
    public void bindItem(RecyclerViewHolder helper, final int position, int itemViewType) {
        final ShopBean shop = (ShopBean) adapter.getItem(position);
        if (shop == null) return;
        helper.setText(R.id.tv_shop_name, shop.shopName);
        // The scores are joined with "" to turn them into text for setText.
        helper.setText(R.id.goods_evaluate_number, shop.shopQualityAvg + "");
        helper.setText(R.id.logistics_number, shop.shopSendAvg + "");
        helper.setText(R.id.serve_number, shop.shopServiceAvg + "");
        // The logo is loaded only when a URL is present, after ImageUrlUtils resolves it.
        if (!TextUtils.isEmpty(shop.logoUrl))
            ImageUtils.ImageLoader.load((SimpleDraweeView) helper.getView(R.id.im_shop_logo), ImageUrlUtils.getUrl(shop.logoUrl));
        TextView cancelCollectTV = (TextView) helper.getView(R.id.tv_cancel_collect);
        cancelCollectTV.setText("");
        cancelCollectTV.setTextColor(ResourceUtils.getColor(R.color.theme_red));
        cancelCollectTV.setBackgroundResource(R.drawable.shape_concern_round);
        // Tapping the cancel label opens a confirmation dialog. Only the dialog's confirm callback
        // calls cancelCollect, using the shop and position captured when the row was bound.
        cancelCollectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent calls pass each click to the GrowingIO instrumentation.
                VdsAgent.onClick(this, v);
                ConfirmDialog.getInstance().show(context, "", "", "", "", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        cancelCollect(shop.shopId, position);
                    }
                }, null);
            }
        });
    }

    @Override
    public void onItemEvent(int what, int position, View view, Object extra) {
        // 2: item clicked
        if (what == 2) {
            // Reads from shopList, which matches the adapter rows because the adapter is reset to
            // shopList on every load.
            ShopBean shop = shopList.get(position);
            if (!NavigationHelper.isEmptyObject(shop)) {
                long shopId = shop.shopId;
                // Opens the shop page with the shop id, with the collected-shops page path passed
                // as ref_page.
                Intent intent = new Intent(activity, ShopContainerActivity.class);
                intent.putExtra("extra_view_type", 1001);
                intent.putExtra("intent_index", shopId);
                intent.putExtra("ref_page", PageRoute.COLLECT_SHOP.getPagePath());
                startActivity(intent);

                // The position reported to tracking is 1-based.
                EventTracker.trackEvent(context, "", "", "", position + 1, "", String.valueOf(shopId), PageRoute.COLLECT.getPagePath(), PageRoute.COLLECT_SHOP.appendSubPath(String.valueOf(shopId)), PageRoute.SHOP_DECORATE.getPagePath());
            }
        }
        // 1: load more requested
        if (what == 1) {
            // Only a full last page suggests there is more data. With pageIndex 2, 16 shops means
            // page 3 is requested, while 13 shops shows the no-more footer.
            if (shopList.size() == pageIndex * PAGE_SIZE) {
                // Incremented before the request so that onShopsLoaded appends the result;
                // onLoadFailed reverts the increment if the request fails.
                pageIndex++;
                presenter.loadShops(pageIndex, PAGE_SIZE);
                adapter.showLoadMore();
            } else {
                adapter.showNoMore();
            }
        }
    }
}
