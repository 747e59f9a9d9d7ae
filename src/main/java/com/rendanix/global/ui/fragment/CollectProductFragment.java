/*
 * Shows the signed-in member's saved products as a paged list that can be pulled to refresh,
 * opened, or removed. MyPraiseModel loads pages into the praises list, and onItemBound reads that
 * list by position. PraiseModel removes one product, and on success the fragment reloads
 * everything loaded so far in one request. pageIndex and reloading are shared by the request,
 * success and failure callbacks: a failed next-page load rolls pageIndex back, and reloading makes
 * the next result replace the list rather than extend it. The presenters must exist before a load,
 * which onGlobeReached ensures by calling initData.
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
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.praise.MyPraiseModel;
import com.rendanix.global.manager.praise.PraiseModel;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUtils.ImageLoader;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品.
 */
public final class CollectProductFragment extends BaseFragment implements View.OnTouchListener, PraiseCallbacks.PraiseStateListener, PraiseCallbacks.PraiseListListener, OnItemEventListener, OnRefreshListener {
    private RefreshLoadRecyclerView refreshLayout;
    private HeaderFooterAdapter adapter;
    private View rootView;
    /**
     * Backing list for the rows; onItemBound and onItemEvent index it directly, and it is copied
     * into the adapter after each load.
     */
    private List<MyPraiseBean.PraiseProduct> praises = new ArrayList<>();
    private MyPraiseModel collectPresenter;
    private PraiseModel cancelPresenter;
    /**
     * Set after a successful removal so that the next load result replaces the list and a failed
     * load does not roll pageIndex back.
     */
    private boolean reloading = false;

    public static CollectProductFragment newInstance() {
        Bundle args = new Bundle();
        CollectProductFragment fragment = new CollectProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1-based page last requested; together with pageSize it also sets the size of the reload
     * after a removal.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventTracker.trackSimpleEvent(context, PageRoute.COLLECT_PRODUCT.getRouteCode(), PageRoute.COLLECT_PRODUCT.getPagePath());
        // The view is inflated once and kept, and on re-creation it is first detached from its old
        // parent, since Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collect_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        refreshLayout = (RefreshLoadRecyclerView) recycler.getView(R.id.refreshLoad_recycler_view);
        RecyclerView recyclerView = refreshLayout.getRecyclerView();
        adapter = new HeaderFooterAdapter(context, R.layout.adapter_usercenter_my_praise);
        adapter.setItemListener(this, true, true, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        refreshLayout.setRefreshListener(this, true, false);
    }

    @Override
    public void initData() {
        if (collectPresenter == null) {
            collectPresenter = new MyPraiseModel(this, lifecycleBinder);
        }
        if (cancelPresenter == null) {
            cancelPresenter = new PraiseModel(this, lifecycleBinder);
        }
    }

    /**
     * Resets to page 1 and asks for the first pageSize items of the current member, creating the
     * presenters first if initData has not run.
     */
    public void onGlobeReached() {
        if (collectPresenter == null) {
            initData();
        }
        pageIndex = 1;
        collectPresenter.onPraiseSubmitted(String.valueOf(UserManager.getInstance().getMemberId()), pageIndex, pageSize);
    }

    @Override
    public void onPraiseProductsLoaded(List<MyPraiseBean.PraiseProduct> praises) {
        refreshLayout.finishRefresh();
        // A first page or a post-removal reload replaces the list; any other page is appended,
        // e.g. page 2 adds items 21 to 40 after the first 20.
        if (pageIndex == 1 || reloading) {
            this.praises.clear();
        }
        reloading = false;
        this.praises.addAll(praises);
        // The adapter is refilled from the whole list each time rather than appended to, so it
        // always mirrors praises.
        adapter.clear();
        adapter.addAll(this.praises);
        if (this.praises.size() == 1) {
            adapter.showFooterError();
        }
        adapter.notifyDataSetChanged();
        hideLoading();
        registerNetworkReceiver();
    }

    @Override
    public void onPraiseListFailed(String error) {
        // Only a failed next-page load rolls back, so reaching the end again asks for the same
        // page; failures of page 1 or of a reload leave pageIndex unchanged.
        if (pageIndex > 1 && !reloading) {
            pageIndex -= 1;
        }
        reloading = false;
        try {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            AlertDialogManager.getInstance().showMessageWithButton(getActivity(),
                    "网络不给力，请重试！", "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPageReady();
                        }
                    });

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Shows the empty-list message and image when no items remain after a load; otherwise it does
     * nothing.
     */
    private void registerNetworkReceiver() {
        if (praises.size() == 0) {
            showEmptyMessageWithImage(ResUtils.getString(R.string.praise_null),
                    R.mipmap.praise_null, false);
        }
    }

    /**
     * Sends the member and product ids as a JSON string to PraiseModel, with the result coming
     * back through the PraiseCallbacks methods below; nothing is sent if initData has not created
     * the presenter.
     */
    private void cancelCollect(long memberId, long productId, int adapterPosition) {
        try {
            JsonObject bean = new JsonObject();
            bean.addProperty("memberId", memberId);
            bean.addProperty("productId", productId);
            if (cancelPresenter != null) {
                cancelPresenter.onPraiseToggled(bean.toString(), adapterPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPraiseCountUpdated(int praiseCount) {
        ToastUtils.showMessage(activity, "取消成功");
        // Reloads from page 1 with a size of pageIndex * pageSize so that every page seen so far
        // comes back at once. For example, after scrolling to page 3 one request asks for 60
        // items, and pageIndex stays 3 so the paging check in onItemEvent still matches.
        reloading = true;
        collectPresenter.onPraiseSubmitted(String.valueOf(UserManager.getInstance().getMemberId()), 1, pageIndex * pageSize);
    }

    @Override
    public void onPraiseCountFailed(String error) {

    }

    @Override
    public void onPraiseStateUpdated(boolean selected) {

    }

    @Override
    public void onPraiseStateFailed(String error) {
        ToastUtils.show(context, error);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemBound(CommonViewHolder holder, final int position, int viewType) {
        // Rows are looked up by position in praises, so that list must stay in step with the
        // adapter contents.
        final MyPraiseBean.PraiseProduct product = praises.get(position);
        if (product != null) {
            ImageLoader.loadImage((SimpleDraweeView) holder.findView(R.id.img_praise_product_icon), UrlUtils.formatUrl(product.imgUrl));
            holder.setText2(R.id.tv_praise_product_name, product.productName);
            holder.setText2(R.id.tv_praise_product_price, "¥" + NavigationHelper.formatDecimal(product.price, "###,###,##0.00"));
            TextView tv = (TextView) holder.findView(R.id.tv_cancel_collect);
            tv.setText("取消收藏");
            tv.setTextColor(ResUtils.getColor2(R.color.theme_red));
            tv.setBackgroundResource(R.drawable.shape_concern_round);
            // The confirm dialog's positive button performs the removal and logs an analytics
            // event, while its negative button has no handler.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogManager.getInstance().showConfirmDialog(context,
                            "", "确定要取消收藏吗？", "确定", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelCollect(product.memberId, product.productId, position);
                                    Analytics.onEvent(context, "11_3_1");
                                }
                            }, null);
                }
            });

            TextView tvNewVipPrice = (TextView) holder.findView(R.id.tv_vip_price_check);
            // Visibility is reset before choosing because a recycled holder may have been hidden
            // by an earlier row.
            tvNewVipPrice.setVisibility(View.VISIBLE);
            // One label shows when the product flags a new-user price and isLoginRequired is true,
            // the other when it flags a member price and isLoginRequired is false; any other
            // combination hides the view.
            if (product.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                tvNewVipPrice.setText("新人价");
            } else if (product.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                tvNewVipPrice.setText("会员价");
            } else {
                tvNewVipPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemEvent(int tag, int position, View view, Object data) {
        // Tag 2 opens the product detail page, passing the goods and product ids as strings and
        // this page's path as the referring page.
        if (tag == 2) {
            MyPraiseBean.PraiseProduct product = praises.get(position);
            if (!NavigationHelper.isEmptyObject(product)) {
                Intent intent = new Intent(appContext, ProductDetailActivity.class);
                intent.putExtra("key_goods_id", "" + product.goodsId);
                intent.putExtra("key_product_id", "" + product.productId);
                intent.putExtra("ref_page", PageRoute.COLLECT_PRODUCT.getPagePath());
                startActivity(intent);
            }
        }
        if (tag == 1) {
            // 分页.
            if (praises.size() == pageIndex * pageSize) {
                pageIndex += 1;
                collectPresenter.onPraiseSubmitted("" + UserManager.getInstance().getMemberId(), pageIndex, pageSize);
                adapter.showFooterLoading();
            } else {
                adapter.showFooterError();
            }
        }
    }

    @Override
    public void onPullRefresh() {
        // Pull-to-refresh restarts at page 1, and because pageIndex is 1 the result clears the
        // list.
        pageIndex = 1;
        collectPresenter.onPraiseSubmitted("" + UserManager.getInstance().getMemberId(), pageIndex, pageSize);
    }

    public void onRetry() {

    }
}
