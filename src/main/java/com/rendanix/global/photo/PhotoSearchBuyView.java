/*
 * Fills the bought-goods tab of the product picker: it pages through the user's purchases with
 * NoteSearchPresenter, turns each goods record into a ProductItem and hands the batch to the base
 * view through appendItems. For promoters, the product ids of each batch also go to the base
 * view's productPresenter, whose callback fills in commissions.
 */
package com.rendanix.global.photo;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.note.NoteSearchGoodBean;
import com.rendanix.global.manager.contract.note.NoteSearchContract;
import com.rendanix.global.manager.note2.NoteSearchPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class PhotoSearchBuyView extends PhotoSearchCartBaseView implements NoteSearchContract.View2 {
    private NoteSearchPresenter buyPresenter;
    /**
     * Items per page; a batch with exactly this many items keeps load-more on.
     */
    protected final int pageSize = 20;
    protected int page = 1;

    public PhotoSearchBuyView(@NonNull BaseActivity2 activity, int viewType, String title,
                              LifecycleTransformer lifecycle,
                              List<GoodsListBean.VideoGoodsBean> selectedList,
                              OnItemSelectListener listener) {
        super(activity, viewType, title, lifecycle, selectedList, listener);
        initView();
    }

    private void initView() {
        buyPresenter = new NoteSearchPresenter(activity, this, lifecycle);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request, so the callbacks see the number of the page
                // just asked for.
                page++;
                getData();
            }
        }, recyclerView);
        TextView tips = findViewById(R.id.photo_tag_search_empty_tips);
        tips.setText("你还没有购买过商品哦～");
    }

    @Override
    public void getData() {
        // Loading is shown through the host activity; this view's own showLoading and hideLoading
        // do nothing.
        activity.showLoading(false, "");
        buyPresenter.onPageChanged(page, pageSize);
    }

    @Override
    public void showSearchGoods(NoteSearchGoodBean bean) {
        if (bean.data.data != null) {
            List<ProductItem> productData = new ArrayList<>();
            List<String> productIds = new ArrayList<>();
            // Null entries are skipped and do not count toward the page size check below.
            for (GoodsListBean.GoodsBean goodsBean : bean.data.data) {
                if (goodsBean != null) {
                    ProductItem item = new ProductItem();
                    item.name = goodsBean.goodsName;
                    item.shopName = goodsBean.shopName;
                    item.productId = goodsBean.productId;
                    item.price = goodsBean.salePrice;
                    item.imageUrl = goodsBean.goodsImageUrl;
                    productData.add(item);
                    productIds.add(goodsBean.productId);
                }
            }
            appendItems(productData);
            // Commissions are asked for only for promoters and only when the batch holds at least
            // one product.
            if (productIds.size() > 0 && UserManager.getInstance().isPromoter()) {
                productPresenter.loadProductCommission(productIds);
            }
            if (productData.size() > 0 && productData.size() == pageSize) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            adapter.loadMoreEnd(true);
        }

        activity.hideLoading();
    }

    @Override
    public void showNoteSearchError(String errMsg) {
        activity.hideLoading();
        // A failed first page ends paging; a failed later page marks the load as failed in the
        // adapter instead.
        if (page == 1) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showLoading(boolean isDialog, String tips) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        // Uses the location-search layout, which holds the list and empty view ids the base view
        // looks up.
        return R.layout.photo_tag_search_location_layout;
    }


}
