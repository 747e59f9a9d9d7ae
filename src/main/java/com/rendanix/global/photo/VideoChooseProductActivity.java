/*
 * Lets the user build the list of products attached to a video and returns that list to the
 * caller. selectedProducts is the shared state: it is seeded from the intent, shown by the
 * adapter, grown by picks from the search screen, replaced by the list from the cart screen and
 * trimmed by row delete buttons. Each change is followed by onDialogConfirmed, which updates the
 * header count and the finish button color, and by an adapter refresh. Tapping finish hands the
 * current list back with RESULT_OK.
 */
package com.rendanix.global.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoChooseProductActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Request codes let onActivityResult tell a single pick from the search screen apart from a
     * whole list returned by the cart screen.
     */
    private static final int REQUEST_SEARCH_PRODUCT = 201;
    private static final int REQUEST_SELECT_PRODUCT = 202;

    /**
     * Key used both for the selection sent to the cart screen and for the list this screen reads
     * from its own intent.
     */
    public static final String EXTRA_SELECT_PRODUCT_LIST = "extra_select_product_list";
    /**
     * Key under which the cart screen's edited list is read back.
     */
    public static final String EXTRA_CART_SELECT_PRODUCT = "extra_cart_select_product";

    private RecyclerView recyclerView;

    private View headerView;
    private View headerTitleView;
    private TextView tipsView;
    private TextView finishView;

    protected BaseQuickAdapter<GoodsListBean.VideoGoodsBean, BaseViewHolder> productAdapter;

    /**
     * Starts empty so the screen still works when the intent carries no list; refreshOrders may
     * swap in the list that was passed.
     */
    private List<GoodsListBean.VideoGoodsBean> selectedProducts = new ArrayList<>();

    @Override
    public void runAction() {
        setContentView(R.layout.video_activity_product_choose);
        // Records the page-view event once the layout is set.
        EventTracker.trackSimpleEvent(this,PageRoute.NOTE_VIDEO_PUBLISH_PRODUCT.getRouteCode(),PageRoute.NOTE_VIDEO_PUBLISH_PRODUCT.getPagePath());
    }

    @Override
    public void initData() {
        // Runs first so that the adapter below is bound to the list passed in, not to the empty
        // default.
        refreshOrders();

        findViewById(R.id.video_choose_product_edittext).setOnClickListener(this);
        // finishView must be assigned before addHeader, because the onDialogConfirmed call inside
        // addHeader sets its color.
        finishView = (TextView) findViewById(R.id.video_choose_product_finish);
        finishView.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.video_choose_product_recycler_view);
        productAdapter = new BaseQuickAdapter<GoodsListBean.VideoGoodsBean, BaseViewHolder>(R.layout.photo_item_tag_layout) {
            @Override
            protected void convert(final BaseViewHolder holder, GoodsListBean.VideoGoodsBean pageBean) {
                bindGoods(holder, pageBean);
            }

            protected void bindGoods(final BaseViewHolder holder, final GoodsListBean.VideoGoodsBean goods) {
                ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.photo_item_tag_image), goods.goodsImageUrl);
                holder.setText(R.id.photo_item_tag_first_row, goods.goodsName);

                // salePrice is text parsed to a long. As on the search screens, the earnings text
                // and gray separator appear only when commissionPrice is non-zero.
                String priceString = "¥" + MoneyFormatter.formatPrice(Long.valueOf(goods.salePrice), true);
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

                // Each bound row shows its delete icon, which removes that product from the
                // selection.
                View viewDelete = holder.getView(R.id.photo_item_tag_delete);
                viewDelete.setVisibility(View.VISIBLE);
                viewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first entry with the same productId, then refreshes the
                        // header and the rows. The break matters because the loop index no longer
                        // matches the list once an item is removed. The adapter sees the removal
                        // because it holds this same list.
                        for (int i = 0; i < selectedProducts.size(); i++) {
                            if (selectedProducts.get(i).productId.equals(goods.productId)) {
                                selectedProducts.remove(i);
                                onDialogConfirmed();
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
            }
        };
        addHeader();
        // The adapter receives the selectedProducts list itself, so later in-place adds and
        // removes show up after a notify. If the field is replaced by another list, setNewData
        // must be called again, as onActivityResult does.
        productAdapter.setNewData(selectedProducts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(productAdapter);
    }

    private void addHeader() {
        // Both header buttons open the cart screen with the current selection and extra_type 1,
        // and differ only in extra_page_index, 0 or 1. Both expect the edited list back under
        // REQUEST_SELECT_PRODUCT.
        headerView = inflater.inflate(R.layout.header_video_search_product, null);
        headerView.findViewById(R.id.header_photo_search_product_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoChooseProductActivity.this, PhotoSearchCartActivity.class);
                intent.putExtra("extra_page_index", 0);
                intent.putExtra("extra_type", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_SELECT_PRODUCT_LIST, (Serializable)selectedProducts);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SELECT_PRODUCT);
            }
        });
        headerView.findViewById(R.id.header_photo_search_product_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoChooseProductActivity.this, PhotoSearchCartActivity.class);
                intent.putExtra("extra_page_index", 1);
                intent.putExtra("extra_type", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_SELECT_PRODUCT_LIST, (Serializable)selectedProducts);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SELECT_PRODUCT);
            }
        });
        // headerTitleView and tipsView must be found before onDialogConfirmed runs, because it
        // writes to both.
        headerTitleView = headerView.findViewById(R.id.header_photo_search_product_title);
        tipsView = (TextView) headerView.findViewById(R.id.header_photo_search_product_tips);
        // Sets the header and finish state for the initial list before the header is attached.
        onDialogConfirmed();
        productAdapter.addHeaderView(headerView);
    }

    /**
     * 读取传入的已选商品列表
     */
    private void refreshOrders() {
        // A missing extra leaves the empty default list in place.
        List<GoodsListBean.VideoGoodsBean> products = (List<GoodsListBean.VideoGoodsBean>)getIntent().getSerializableExtra(EXTRA_SELECT_PRODUCT_LIST);
        if (products != null) {
            selectedProducts = products;
        }
    }

    /**
     * With a non-empty selection, the title is shown, the tips text gets the count (three products
     * give 已添加的商品(3)), and finish turns red. With an empty selection, the title is hidden with
     * INVISIBLE, which keeps its space, and finish turns gray.
     */
    private void onDialogConfirmed() {
        if (selectedProducts.size() > 0) {
            headerTitleView.setVisibility(View.VISIBLE);
            tipsView.setText(String.format("已添加的商品(%d)", selectedProducts.size()));
            finishView.setTextColor(getResources().getColor(R.color.theme_red));
        } else {
            headerTitleView.setVisibility(View.INVISIBLE);
            finishView.setTextColor(getResources().getColor(R.color.color_9));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_choose_product_edittext:
                // The search screen returns at most one product per visit, handled under
                // REQUEST_SEARCH_PRODUCT.
                startActivityForResult(new Intent(this, VideoSearchProductActivity.class), REQUEST_SEARCH_PRODUCT);
                break;
            case R.id.video_choose_product_finish:
                // Returns the whole selection, even when it is empty, under the key
                // extra_viode_product_list.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_viode_product_list", (Serializable)selectedProducts);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SEARCH_PRODUCT:
                if (resultCode == RESULT_OK) {
                    // The picked item comes back as a GoodsBean under the search screen's key.
                    GoodsListBean.GoodsBean searchProduct = (GoodsListBean.GoodsBean)data.getSerializableExtra(VideoSearchProductActivity.EXTRA_VIDEO_SEARCH_KEY);
                    if (searchProduct != null) {
                        // A product whose productId is already in the list is ignored, so picking
                        // the same item twice adds nothing.
                        boolean isRepeat = false;
                        for (GoodsListBean.VideoGoodsBean selected : selectedProducts) {
                            if (selected.productId.equals(searchProduct.productId)) {
                                isRepeat = true;
                                break;
                            }
                        }

                        if (!isRepeat) {
                            // VideoGoodsBean is an inner class, so an enclosing GoodsListBean
                            // instance is created just to construct it.
                            GoodsListBean goodList = new GoodsListBean();
                            GoodsListBean.VideoGoodsBean goods = goodList.new VideoGoodsBean();
                            goods.type = GoodsListBean.Type.VIDEO_PRODUCT_SEARCH;
                            goods.productId = searchProduct.productId;
                            goods.goodsName = searchProduct.goodsName;
                            // umpPrice from the search result becomes salePrice. The
                            // commissionPrice worked out on the search screen is carried over, so
                            // the earnings text also shows here.
                            goods.salePrice = searchProduct.umpPrice;
                            goods.goodsImageUrl = searchProduct.goodsImageUrl;
                            goods.shopName = searchProduct.shopName;
                            goods.commissionPrice = searchProduct.commissionPrice;
                            // 添加到列表
                            selectedProducts.add(goods);
                            onDialogConfirmed();
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case REQUEST_SELECT_PRODUCT:
                if (resultCode == RESULT_OK) {
                    // The cart screen's list replaces the selection outright, so the adapter must
                    // be rebound with setNewData to display the new list object.
                    selectedProducts = (List<GoodsListBean.VideoGoodsBean>)data.getSerializableExtra(EXTRA_CART_SELECT_PRODUCT);
                    onDialogConfirmed();
                    productAdapter.setNewData(selectedProducts);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is loaded here; the list comes from the intent and from the two child screens.
     */
    @Override
    public void loadData() {

    }
}
