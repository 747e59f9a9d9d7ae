/*
 * Searches products by a typed keyword and returns the tapped product to the caller;
 * VideoChooseProductActivity reads it under EXTRA_VIDEO_SEARCH_KEY. The keyboard search action
 * stores the keyword and calls loadProducts, which asks the tag search presenter for a page.
 * showTagSearchResult fills the list and, for promoters, requests commission rates, which
 * onCommissionLoaded turns into estimated earnings. The presenters are created in loadData, so a
 * search relies on loadData having run first.
 */
package com.rendanix.global.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.note.NoteTagContract;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.manager.note2.NoteTagPresenter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchProductActivity extends BaseActivity2 implements View.OnClickListener, PromoterCallback.PromoterResultCallback, NoteTagContract.View2 {

    /**
     * Page size sent with each request. showTagSearchResult compares page length against the
     * literal 20, so the two values must change together.
     */
    public static final int PAGE_SIZE = 20;
    public static final String EXTRA_VIDEO_SEARCH_KEY = "extra_video_search_key";

    private EditText searchEdit;
    private RecyclerView recyclerView;
    private View emptyView;

    protected BaseQuickAdapter<GoodsListBean.GoodsBean, BaseViewHolder> searchAdapter;

    /**
     * 1-based page number. loadProducts(true) resets it so that a new keyword replaces the list
     * instead of appending to it.
     */
    protected int pageIndex = 1;

    private NoteTagPresenter searchPresenter;
    private PromoterPresenter commissionPresenter;

    /**
     * The last keyword submitted from the keyboard, not the live text of the field.
     */
    private String keyword;

    @Override
    public void runAction() {
        setContentView(R.layout.video_activity_product_search);
    }

    @Override
    public void initData() {
        searchEdit = (EditText) findViewById(R.id.video_search_product_edittext);
        // Accepts the search action and IME_NULL from an enter key. For key events, only
        // ACTION_DOWN counts, so one press does not search twice. Returning true consumes the
        // action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘的搜索键不带 KeyEvent
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) &&
                        (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    keyword = v.getText().toString();
                    loadProducts(true);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.video_search_product_finish).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.video_search_product_recycler_view);
        // Rows use the same layout as the other product lists; tapping the row content is what
        // picks a product.
        searchAdapter = new BaseQuickAdapter<GoodsListBean.GoodsBean, BaseViewHolder>(R.layout.photo_item_tag_layout) {
            @Override
            protected void convert(final BaseViewHolder holder, GoodsListBean.GoodsBean pageBean) {
                bindGoods(holder, pageBean);
            }

            protected void bindGoods(final BaseViewHolder holder, final GoodsListBean.GoodsBean goods) {
                ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.photo_item_tag_image), goods.goodsImageUrl);
                holder.setText(R.id.photo_item_tag_first_row, goods.goodsName);

                // Rows are rendered as in the tag search view: the price comes from umpPrice, and
                // the gray separator and earnings appear only when commissionPrice is non-zero.
                String priceString = "¥" + MoneyFormatter.formatPrice(Long.valueOf(goods.umpPrice), true);
                if (goods.commissionPrice != 0L) {
                    priceString = priceString + " /";
                    int start = priceString.length();
                    String commission = " 预计收益 ¥" + MoneyFormatter.formatPrice(goods.commissionPrice, true);
                    priceString = priceString + commission;

                    // 仅将分隔符 " /" 标为灰色
                    CharSequence priceSpanner = TextFormatUtils.createColorSpan(mContext, priceString, R.color.color_9, start - 2, start);
                    holder.setText(R.id.photo_item_tag_second_row_left_text, priceSpanner);
                } else {
                    holder.setText(R.id.photo_item_tag_second_row_left_text, priceString);
                }

                holder.setTextColor(R.id.photo_item_tag_second_row_left_text, getResources().getColor(R.color.theme_red));

                holder.setText(R.id.photo_item_tag_second_row_right_text, goods.shopName);
                holder.setVisible(R.id.photo_item_tag_second_row_right_text, true);

                holder.getView(R.id.photo_item_tag_search_content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns the tapped product object, including any commissionPrice already
                        // computed, and closes the screen; the caller copies its fields into its
                        // own list.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(EXTRA_VIDEO_SEARCH_KEY, goods);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchAdapter);

        emptyView = findViewById(R.id.video_search_product_empty);
    }

    @Override
    public void loadData() {
        // Both presenters take this activity as their view along with destroySignal. They must
        // exist before the first search, because loadProducts calls searchPresenter directly.
        searchPresenter = new NoteTagPresenter(this, this, destroySignal);
        commissionPresenter = new PromoterPresenter(this, this, destroySignal);
    }

    private void loadProducts(boolean first) {
        if (first) pageIndex = 1;
        // An empty keyword sends no request and leaves the current list unchanged.
        if (!StringUtils.isEmpty(keyword)) {
            searchPresenter.requestTagSearch(keyword, 3, pageIndex, PAGE_SIZE, 0, 0);
        }
    }

    @Override
    public void showTagSearchResult(NoteTagSearchAllResponse response) {
        // If any level of the response is missing, paging ends and control falls through to the
        // empty-view check.
        if (response != null && response.data != null &&
                response.data.goods != null && response.data.goods.goods != null) {
            List<GoodsListBean.GoodsBean> datas = response.data.goods.goods;
            List<String> ids = new ArrayList<>();
            if (pageIndex == 1) {
                searchAdapter.setNewData(datas);
            } else {
                searchAdapter.addData(datas);
            }

            for (GoodsListBean.GoodsBean goods : datas) {
                if (goods != null) {
                    ids.add(goods.productId);
                }
            }

            // Only promoters fetch rates, using the ids of this page's non-null items.
            if (ids.size() > 0 && UserManager.getInstance().isPromoter()) {
                commissionPresenter.loadProductCommission(ids);
            }

            // Exactly 20 items keeps load-more open; 0 to 19 items ends it.
            if (datas.size() > 0) {
                if (datas.size() == 20) {
                    searchAdapter.loadMoreComplete();
                } else {
                    searchAdapter.loadMoreEnd(true);
                }
            } else {
                searchAdapter.loadMoreEnd(true);
            }
        } else {
            searchAdapter.loadMoreEnd(true);
        }

        // Visibility depends on every row held, so an empty later page keeps earlier rows visible.
        if (searchAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            searchAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTagError(String errorMessage) {
        // A failed search ends paging but keeps any rows already shown; the empty view appears
        // only when there are none.
        searchAdapter.loadMoreEnd(true);
        if (searchAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            searchAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommissionLoaded(ProductListCommissionBean response) {
        for (GoodsListBean.GoodsBean goods : searchAdapter.getData()) {
            // Rate per product id, applied with rounding: umpPrice 2500 at 0.1 gives 250 + 0.5 =
            // 250.5, which is stored as 250. Rows absent from the reply keep their value.
            Float commission = response.data.get(goods.productId);
            if (commission != null) {
                // 按佣金比例计算预计收益（四舍五入）
                goods.commissionPrice = (long) (Long.valueOf(goods.umpPrice) * commission + 0.5f);
            }
        }

        if (searchAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            searchAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Closes without setting a result, so the caller receives RESULT_CANCELED and its
        // RESULT_OK check skips the pick.
        switch (view.getId()) {
            case R.id.video_search_product_finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * These interface callbacks are left empty, so a commission failure leaves rows showing the
     * price alone.
     */
    @Override
    public void onTagListLoaded(ProductTagListBean response) {

    }

    @Override
    public void onQRCodeLoaded(ProductWechatQRCodeBean response) {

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
}
