/*
 * Shows the signed-in user's collected products in a pull-to-refresh list and lets the user remove
 * items from it or open a product's detail page. PraisePresenter fetches pages of products and
 * calls back into showPraiseProducts or onLoadError, while CancelCollectPresenter removes one item
 * and calls back into onCancelSuccess. The fields page, pageSize, loadingMore and praiseProducts
 * are shared by every load path and decide whether a result replaces the list or is appended to
 * it. The presenters are created in initData, and showEmptyLayout creates them itself if initData
 * has not yet run.
 */
package com.rendanix.global.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.CollectContract;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.presenter.collect.CancelCollectPresenter;
import com.rendanix.global.manager.presenter.collect.PraisePresenter;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.DialogManager;
import com.rendanix.tools.dialog.ConfirmDialog;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏列表
 */
public final class GoodsCollectFragment extends BaseFragment implements View.OnTouchListener, CollectContract.PraiseCallback,
        CollectContract.PraiseView, ItemClickListener, PullRefreshListener {

    /**
     * Cached across onCreateView calls so the same inflated layout is reused when the view is
     * recreated.
     */
    private View rootView;
    private BaseRecyclerAdapter adapter;
    private RefreshLoadRecyclerView refreshLoadRecyclerView;

    private PraisePresenter collectPresenter;
    private CancelCollectPresenter cancelCollectPresenter;

    /**
     * Holds every item loaded so far and is the list bindItem and onItemEvent index by adapter
     * position.
     */
    private List<MyPraiseBean.PraiseProduct> praiseProducts = new ArrayList<MyPraiseBean.PraiseProduct>();
    /**
     * The last page requested, starting at 1; together with pageSize it gives how many items
     * should be loaded when every page is full.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set while a reload after a cancel is in flight, so the next result replaces the list instead
     * of being appended.
     */
    private boolean loadingMore = false;

    /**
     * Builds the fragment with an empty argument bundle; the name is kept as it stands.
     */
    public static GoodsCollectFragment bindEmptyLayoutListeners() {
        Bundle args = new Bundle();
        GoodsCollectFragment fragment = new GoodsCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventTracker.trackSimpleEvent(context, PageRoute.COLLECT_PRODUCT.getRouteCode(), PageRoute.COLLECT_PRODUCT.getPagePath());
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collect_list, container, false);
        }
        // A reused rootView may still be attached to its old parent, and returning it while it is
        // still attached would make the new container fail to add it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        refreshLoadRecyclerView = (RefreshLoadRecyclerView) recycler.findViewById(R.id.refreshLoad_recycler_view);

        RecyclerView recyclerView = refreshLoadRecyclerView.getRecyclerView();
        adapter = new BaseRecyclerAdapter(context, R.layout.adapter_usercenter_my_praise);
        adapter.setListeners(this, true, true, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        refreshLoadRecyclerView.init(this, true, false);
    }

    @Override
    public void initData() {
        // The null checks let initData run more than once without replacing presenters that are
        // already in use.
        if (collectPresenter == null) {
            collectPresenter = new PraisePresenter(this, lifecycleBinder);
        }
        if (cancelCollectPresenter == null) {
            cancelCollectPresenter = new CancelCollectPresenter(this, lifecycleBinder);
        }
    }


    /**
     * Resets paging and reloads the first page, and is also the retry action in the load-error
     * dialog.
     */
    public void showEmptyLayout() {
        if (collectPresenter == null) {
            initData();
        }
        page = 1;
        collectPresenter.loadPraiseProducts(String.valueOf(UserManager2.getInstance().getUserId()), page, pageSize);
    }

    @Override
    public void showPraiseProducts(List<MyPraiseBean.PraiseProduct> praiseProductList) {
        refreshLoadRecyclerView.finishRefresh();
        // The list is cleared for a first page or a post-cancel reload, and otherwise the new page
        // is appended; for example, page 2 appends its 20 items to the 20 already held.
        if (page == 1 || loadingMore) {
            praiseProducts.clear();
        }
        loadingMore = false;
        praiseProducts.addAll(praiseProductList);
        adapter.clear();
        adapter.setData(praiseProducts);
        if (praiseProducts.size() == 1) {
            adapter.stopLoadMore();
        }
        adapter.notifyDataSetChanged();

        hideLoading();
        // Despite the name, this only shows the empty-state image when no items are held.
        registerNetworkReceiver();
    }

    @Override
    public void onLoadError(String msg) {
        // Undoes the increment made in onItemEvent so that the next scroll asks for the same page
        // again, and page 1 is never decremented.
        if (page > 1 && !loadingMore) {
            page--;
        }

        loadingMore = false;
        try {
            if (refreshLoadRecyclerView != null) {
                refreshLoadRecyclerView.finishRefresh();
            }

                // Retrying calls showEmptyLayout, which restarts from page 1 rather than the page
                // that failed.
                DialogManager.getInstance().showConfirm(getActivity(), "网络不给力，请重试！", "重试", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        showEmptyLayout();
                    }
                });
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    private void registerNetworkReceiver() {
        if (praiseProducts.size() == 0) {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.praise_null), R.mipmap.praise_null, false);
        }
    }

    public void onLoaded(boolean no_more_data) {
    }

    public void onEmpty(String msg) {
    }

    public void onNoData() {

    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final int position, int layoutId) {
        TextView collectText = (TextView) holder.findViewById(R.id.tv_cancel_collect);
        TextView vipPrice = (TextView) holder.findViewById(R.id.tv_vip_price_check);
        // The position comes from the adapter, whose data is praiseProducts, so both stay aligned
        // only while the adapter is refilled from this list.
        final MyPraiseBean.PraiseProduct product = praiseProducts.get(position);
        if (product != null) {
                collectText.setText("取消收藏");
                collectText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                collectText.setBackgroundResource(R.drawable.shape_concern_round);
                collectText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ConfirmDialog.getInstance().show(context, "",
                                "确定要取消收藏吗？", "确定", "取消", new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        // The captured position is passed through the presenter
                                        // and returned in onCancelSuccess.
                                        cancelCollect(product.memberId, product.productId, position);
                                        Analytics.onEvent(context, "11_3_1");
                                    }
                                }, null);
                    }
                });
            ImageUtils.display((SimpleDraweeView) (holder.findViewById(R.id.img_praise_product_icon)), ImageUrlUtils.getUrl(product.imgUrl));
            holder.setText(R.id.tv_praise_product_name, product.productName);
            // The price is grouped by thousands and always shows two decimals, for example 1234.5
            // becomes ¥1,234.50.
            holder.setText(R.id.tv_praise_product_price, "¥" + NavigationHelper.formatDecimal(product.price, "###,###,##0.00"));

            vipPrice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(vipPrice, View.VISIBLE);
            // The new-user label is shown only to new users and the member label only to others,
            // and the tag is hidden when the matching flag is false.
            if (product.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
                vipPrice.setText("新人价");
            } else if (product.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                vipPrice.setText("会员价");
            } else {
                vipPrice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vipPrice, View.GONE);
            }
        }

    }

    /**
     * 取消收藏
     */
    private void cancelCollect(long memberId, long productId, int position) {
        try {
            // The request body is a JSON string carrying both ids.
            JsonObject object = new JsonObject();
            object.addProperty("memberId", memberId);
            object.addProperty("productId", productId);
            // If the presenter has not been created, the cancel request is skipped without any
            // message.
            if (cancelCollectPresenter != null) {
                cancelCollectPresenter.cancel(object.toString(), position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelSuccess(int position) {
        ToastUtils.showSuccess(activity, "取消成功");
        // Rather than removing one row, this reloads everything shown so far in a single request
        // from page 1. For example, with page 3 and pageSize 20 it asks for 60 items, and
        // loadingMore makes showPraiseProducts replace the list.
        loadingMore = true;
        collectPresenter.loadPraiseProducts(String.valueOf(UserManager2.getInstance().getUserId()), 1, page * pageSize);
    }

    @Override
    public void onToast(String msg) {
        ToastUtils.show(context, msg);
    }

    @Override
    public void onItemEvent(int type, int position, View view, Object o) {
        // Type 2 is a tap on a row and opens the product detail page, with both ids sent as
        // strings.
        if (type == 2) {
            //点击每一条的事件设置
            MyPraiseBean.PraiseProduct product = praiseProducts.get(position);
            if (!NavigationHelper.isEmptyObject(product)) {
                Intent intent = new Intent(appContext, ProductDetailActivity.class);
                intent.putExtra("key_goods_id", product.goodsId + "");
                intent.putExtra("key_product_id", product.productId + "");
                intent.putExtra("ref_page", PageRoute.COLLECT_PRODUCT.getPagePath());
                startActivity(intent);
            }
        }
        // Type 1 asks for more items when the list end is reached.
        if (type == 1) {
            // More pages are requested only when every page so far came back full. For example,
            // page 2 with 40 items moves to page 3, but 37 items stop loading more.
            if (praiseProducts.size() == page * pageSize) {
                page += 1;
                collectPresenter.loadPraiseProducts(UserManager2.getInstance().getUserId() + "", page, pageSize);
                adapter.startLoadMore();
            } else {
                adapter.stopLoadMore();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh resets to page 1, and showPraiseProducts then clears the list before
        // adding the fresh results.
        page = 1;
        collectPresenter.loadPraiseProducts(UserManager2.getInstance().getUserId() + "", page, pageSize);
    }
}
