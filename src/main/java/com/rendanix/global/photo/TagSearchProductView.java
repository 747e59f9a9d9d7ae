/*
 * Shows product search results as a paged list inside the tag search screen, and tapping a row
 * hands that product to the listener as a tag. The base view supplies context, listener, response
 * and currentPage. The load-more callback advances currentPage and asks the listener for more, and
 * bindData then replaces the list on page 1 or appends to it otherwise. For promoters, bindData
 * also requests commission rates for the new page, and onCommissionLoaded turns them into
 * estimated earnings and redraws the rows. A header offers buy and cart entries, which are also
 * routed through the listener.
 */
package com.rendanix.global.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class TagSearchProductView extends TagSearchBaseView implements PromoterCallback.PromoterResultCallback {

    private RecyclerView recyclerView;
    private View headerView;
    private View emptyView;

    /**
     * Rows are GoodsBean items. onCommissionLoaded fills in commissionPrice on each item later,
     * and that value is read again whenever a row is bound.
     */
    protected BaseQuickAdapter<GoodsListBean.GoodsBean, BaseViewHolder> goodsAdapter;

    private PromoterPresenter commissionPresenter;
    /**
     * Makes the page-view event fire only on the first bindData of this view instance.
     */
    private boolean firstLoad = true;
    /**
     * Handed to the commission presenter so that its requests are tied to the host's lifecycle.
     */
    private LifecycleTransformer lifecycleProvider;

    public TagSearchProductView(@NonNull Context context, int tabIndex, String searchKey, TagSearchListener listener, LifecycleTransformer lifecycleProvider) {
        super(context, tabIndex, searchKey, listener);
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.photo_tag_search_location_list);
        goodsAdapter = new BaseQuickAdapter<GoodsListBean.GoodsBean, BaseViewHolder>(R.layout.photo_item_tag_layout) {
            @Override
            protected void convert(final BaseViewHolder holder, GoodsListBean.GoodsBean pageBean) {
                bindGoods(holder, pageBean);
            }

            protected void bindGoods(final BaseViewHolder holder, final GoodsListBean.GoodsBean goods) {
                ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.photo_item_tag_image), goods.goodsImageUrl);
                holder.setText(R.id.photo_item_tag_first_row, goods.goodsName);

                // umpPrice is held as text and is parsed to a long before formatting. The
                // estimated earnings part is appended only when commissionPrice is non-zero, so
                // non-promoters and items without a rate show the price alone.
                String priceString = "¥" + MoneyFormatter.formatPrice(Long.valueOf(goods.umpPrice), true);
                if (goods.commissionPrice != 0L) {
                    priceString = priceString + " /";
                    // start is the length just after the separator, so the range start - 2 to
                    // start covers exactly " /". For example, a 6-character price part gives start
                    // 8, and the gray range covers indexes 6 to 8.
                    int start = priceString.length();
                    String commission = " 预计收益 ¥" + MoneyFormatter.formatPrice(goods.commissionPrice, true);
                    priceString = priceString + commission;

                    // 仅将分隔符 " /" 标为灰色
                    CharSequence priceSpanner = TextFormatUtils.createColorSpan(mContext, priceString, R.color.color_9, start - 2, start);
                    holder.setText(R.id.photo_item_tag_second_row_left_text, priceSpanner);
                } else {
                    holder.setText(R.id.photo_item_tag_second_row_left_text, priceString);
                }

                holder.setText(R.id.photo_item_tag_second_row_right_text, goods.shopName);
                holder.setVisible(R.id.photo_item_tag_second_row_right_text, true);

                // Sets the base color for the whole price line; only the range passed to
                // createColorSpan gets R.color.color_9.
                holder.setTextColor(R.id.photo_item_tag_second_row_left_text, TagSearchProductView.this.getResources().getColor(R.color.theme_red));

                holder.getView(R.id.photo_item_tag_search_content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the product id and name with a fixed 2 as the third argument;
                            // nothing happens when no listener was given.
                            listener.pickTag(goods.productId, goods.goodsName, 2);
                        }
                    }
                });
            }
        };
        // Must run after the adapter is created, because the header is attached to it.
        addHeader();

        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // currentPage is advanced before asking for more, so the following bindData sees a
                // page above 1 and appends instead of replacing. Without a listener, the page is
                // not advanced and nothing is requested.
                if (listener != null) {
                    currentPage ++;
                    listener.loadMore();
                }
            }
        }, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(goodsAdapter);

        emptyView = findViewById(R.id.photo_tag_search_empty);
        initPresenter();
    }

    private void addHeader() {
        // The buy button passes 0 to openCart and the cart button passes 1; both clicks are
        // ignored when there is no listener.
        headerView = inflate(context, R.layout.header_photo_tag_search_product, null);
        headerView.findViewById(R.id.header_photo_search_product_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openCart(0);
                }
            }
        });
        headerView.findViewById(R.id.header_photo_search_product_cart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openCart(1);
                }
            }
        });

        goodsAdapter.addHeaderView(headerView);
    }

    private void initPresenter() {
        commissionPresenter = new PromoterPresenter(context, this, lifecycleProvider);
    }

    @Override
    public void bindData() {
        // If any level of the response is missing, paging ends and control falls through to the
        // empty-view check, so rows already shown stay in place.
        if (response != null && response.data != null && response.data.goods != null && response.data.goods.goods != null) {
            List<GoodsListBean.GoodsBean> datas = response.data.goods.goods;
            List<String> ids = new ArrayList<>();
            // Page 1 replaces the rows, and any later page appends to them.
            if (currentPage == 1) {
                goodsAdapter.setNewData(datas);
            } else {
                goodsAdapter.addData(datas);
            }
            // Collects the ids of this page only, skipping null items, so the commission request
            // covers just the new rows.
            for (GoodsListBean.GoodsBean goods : datas) {
                if (goods != null) {
                    ids.add(goods.productId);
                }
            }

            // Rates are fetched only for promoters. Otherwise commissionPrice keeps its current
            // value and the rows show the price alone.
            if (ids.size() > 0 && UserManager.getInstance().isPromoter()) {
                commissionPresenter.loadProductCommission(ids);
            }

            // A page of exactly 20 items means more may follow, so load-more stays enabled; a
            // shorter or empty page ends paging. For example, pages of 20 and then 7 items stop
            // after the second page.
            if (datas.size() > 0) {
                if (datas.size() == 20) {
                    goodsAdapter.loadMoreComplete();
                } else {
                    goodsAdapter.loadMoreEnd(true);
                }
            } else {
                goodsAdapter.loadMoreEnd(true);
            }
        } else {
            goodsAdapter.loadMoreEnd(true);
        }

        // Visibility depends on every row the adapter holds, not just this page, so an empty later
        // page keeps earlier results visible.
        if (goodsAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            goodsAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (firstLoad) {
            firstLoad = false;
            EventTracker.trackSimpleEvent(context, PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_PRODUCT.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_PRODUCT.getPagePath());
        }

    }

    @Override
    public void onCommissionLoaded(ProductListCommissionBean response) {
        for (GoodsListBean.GoodsBean goods : goodsAdapter.getData()) {
            // response.data maps product id to a rate. The product is computed in float and then
            // cast: umpPrice 1999 at rate 0.15 gives 299.85 + 0.5 = 300.35, which is stored as
            // 300. This loop covers every row, not only the last page, and rows whose id is absent
            // from the reply keep their current commissionPrice.
            Float commission = response.data.get(goods.productId);
            if (commission != null) {
                // 按佣金比例计算预计收益（四舍五入）
                goods.commissionPrice = (long) (Long.valueOf(goods.umpPrice) * commission + 0.5f);
            }
        }

        if (goodsAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            goodsAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These interface callbacks are left empty. Tag lists, QR codes, loading state, failures and
     * login prompts change nothing here, so a failed commission request leaves rows without
     * estimated earnings.
     */
    @Override
    public void onTagListLoaded(ProductTagListBean response) {

    }

    @Override
    public void onQRCodeLoaded(ProductWechatQRCodeBean response) {

    }

    @Override
    public void showLoading(boolean loading, String title) {

    }

    @Override
    public void onCommissionFail(String message) {

    }

    @Override
    public void onTagListFail(String message) {

    }

    @Override
    public void onQRCodeFail(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.photo_tag_search_location_layout;
    }

}
