/*
 * Provides the shared list page for the product picker tabs: a FrameLayout that inflates the
 * subclass's layout, shows ProductItems under a title header and tracks which are checked.
 * Subclasses load data in getData and pass each batch to appendItems, which pre-checks products
 * already in the caller's list. PromoterPresenter results come back through onCommissionLoaded,
 * which fills each item's expected earnings. Taps go to an OnItemSelectListener whose
 * getSelectMode decides whether check boxes are drawn, and getDataList turns the checked items
 * back into goods beans for the host.
 */
package com.rendanix.global.photo;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class PhotoSearchCartBaseView extends FrameLayout implements PromoterCallback.PromoterResultCallback {
    protected LifecycleTransformer lifecycle;
    protected RecyclerView recyclerView;
    protected BaseActivity2 activity;
    protected BaseQuickAdapter adapter;
    protected PromoterPresenter productPresenter;

    /**
     * Backing list of every loaded item across pages; it is given to the adapter once in the
     * constructor and grown only by appendItems.
     */
    private List<ProductItem> items = new ArrayList<>();
    private String titleStr;
    private View contentView;
    private View emptyView;
    /**
     * Products chosen before this screen opened; only read here, to pre-check matching items.
     */
    private List<GoodsListBean.VideoGoodsBean> selectedList;
    private int viewType;
    private OnItemSelectListener listener;

    public PhotoSearchCartBaseView(@NonNull BaseActivity2 activity, int viewType, String title,
                                   LifecycleTransformer lifecycle,
                                   List<GoodsListBean.VideoGoodsBean> selectedList,
                                   OnItemSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.viewType = viewType;
        this.titleStr = title;
        this.lifecycle = lifecycle;
        this.listener = listener;
        // getLayoutId is called from this constructor, so a subclass must return its id without
        // relying on its own fields; the findViewById calls below need the list and empty view ids
        // in that layout.
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), this, true);
        emptyView = findViewById(R.id.photo_tag_search_empty);
        this.selectedList = selectedList;
        recyclerView = findViewById(R.id.photo_tag_search_location_list);
        adapter = new BaseQuickAdapter(R.layout.photo_item_tag_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (ProductItem) item);
            }

            protected void bindItem(final BaseViewHolder helper, final ProductItem item) {
                ImageLoader.loadImage(
                        (SimpleDraweeView) helper.getView(R.id.photo_item_tag_image),
                        item.imageUrl);
                helper.setText(R.id.photo_item_tag_first_row, item.name);

                // price is a numeric string turned into a long before formatting.
                String priceText = "¥" + MoneyFormatter.formatPrice(Long.valueOf(item.price), true);
                // A nonzero commission adds a " /" separator and the earnings; the color span runs
                // from priceText.length() - 2 to its end, which covers just the two appended " /"
                // characters.
                if (item.commission != 0) {
                    priceText = priceText + " /";
                    String showStr = priceText + " 预计收益 " + "¥" + MoneyFormatter.formatPrice(item.commission, true);
                    CharSequence price = TextFormatUtils.createColorSpan(
                            mContext, showStr, R.color.color_9,
                            priceText.length() - 2, priceText.length());
                    helper.setText(R.id.photo_item_tag_second_row_left_text, price);
                } else {
                    helper.setText(R.id.photo_item_tag_second_row_left_text, priceText);
                }

                helper.setText(R.id.photo_item_tag_second_row_right_text, item.shopName);

                helper.setVisible(R.id.photo_item_tag_second_row_right_text, true);
                helper.setTextColor(R.id.photo_item_tag_second_row_left_text, getResources().getColor(R.color.theme_red));
                helper.getView(R.id.photo_item_tag_search_content_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is told first, then the item's check flips; in mode 0 the
                        // host has already begun finishing.
                        if (listener != null) {
                            listener.onItemSelected(item);
                            item.selected = !item.selected;
                            notifyDataSetChanged();
                        }
                    }
                });
                // Check boxes appear only in mode 1, using the select drawable sized 14 by 10 dp
                // and checked from item.selected.
                if (listener.getSelectMode() == 1) {// 多选模式需要显示勾勾
                    CheckBox checkBox = helper.getView(R.id.photo_item_tag_delete);
                    checkBox.setVisibility(VISIBLE);
                    Drawable checkictrue = getResources().
                            getDrawable(R.drawable.video_selector_item_product_select);
                    checkictrue.setBounds(0, 0, ScreenUtils.dp2px(14f), ScreenUtils.dp2px(10f));
                    checkBox.setCompoundDrawables(null, null, checkictrue, null);
                    checkBox.setChecked(item.selected);
                }
            }
        };
        // The header is added before the list is attached, so it sits above the first product.
        addHeader();
        adapter.setNewData(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        initPresenter();
    }

    private void addHeader() {
        TextView title = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(ScreenUtils.dp2px(15f), ScreenUtils.dp2px(18f), 0, ScreenUtils.dp2px(5f));
        title.setLayoutParams(params);
        // Header text is the tab title placed into a fixed format string.
        title.setText(String.format("您%s商品", getTitle()));
        title.setTextColor(getResources().getColor(R.color.color_6));
        title.setTextSize(11);
        adapter.addHeaderView(title);
    }

    private void initPresenter() {
        productPresenter = new PromoterPresenter(activity, this, lifecycle);
    }

    public abstract int getLayoutId();

    /**
     * New items are pre-checked before they are added; an empty batch adds nothing, but the empty
     * view is still updated from what the adapter holds.
     */
    protected void appendItems(List<ProductItem> data) {
        markSelected(data);
        if (data != null && data.size() > 0) {
            // items is grown directly, and the check below reads adapter.getData() for emptiness.
            items.addAll(data);
        }
        if (adapter.getData().size() > 0) {
            emptyView.setVisibility(GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * An item is checked when its productId equals that of any product in selectedList, and the
     * inner loop stops at the first match; items are only marked here, never cleared.
     */
    private void markSelected(List<ProductItem> itemList) {
        if (selectedList != null) {
            for (ProductItem item : itemList) {
                for (GoodsListBean.GoodsBean data : selectedList) {
                    if (item.productId.equals(data.productId)) {
                        item.selected = true;
                        break;
                    }
                }
            }
        }
    }

    public abstract void getData();

    /**
     * Builds fresh VideoGoodsBean objects typed VIDEO_PRODUCT_CART for the checked items only,
     * copying id, name, price, image, commission and shop, so an untouched tab gives an empty
     * list.
     */
    public List<GoodsListBean.VideoGoodsBean> getDataList() {
        List<GoodsListBean.VideoGoodsBean> data = new ArrayList<>();
        for (ProductItem item : items) {
            if (item.selected) {
                GoodsListBean beanContainer = new GoodsListBean();
                // VideoGoodsBean is an inner class, so a GoodsListBean instance is needed to
                // create it.
                GoodsListBean.VideoGoodsBean goodsBean = beanContainer.new VideoGoodsBean();
                goodsBean.type = GoodsListBean.Type.VIDEO_PRODUCT_CART;
                goodsBean.productId = item.productId;
                goodsBean.goodsName = item.name;
                goodsBean.salePrice = item.price;
                goodsBean.goodsImageUrl = item.imageUrl;
                goodsBean.commissionPrice = item.commission;
                goodsBean.shopName = item.shopName;
                data.add(goodsBean);
            }
        }
        return data;
    }

    public String getTitle() {
        return titleStr;
    }

    @Override
    public void onQRCodeLoaded(ProductWechatQRCodeBean data) {

    }

    @Override
    public void onTagListLoaded(ProductTagListBean data) {

    }

    @Override
    public void onCommissionLoaded(ProductListCommissionBean data) {
        // data.data maps product id to a rate; the commission is price times rate, rounded by
        // adding 0.5 before the long cast. Example: price 1999 and rate 0.1 give 199.9 + 0.5 =
        // 200.4, stored as 200. Items without a rate in the map keep their old commission.
        for (ProductItem item : items) {
            Float rate = data.data.get(item.productId);
            if (rate != null) {
                item.commission = (long) (Long.valueOf(item.price) * rate + 0.5f);
            }
        }
        if (adapter.getData().size() > 0) {
            emptyView.setVisibility(GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onQRCodeFail(String errorString) {

    }

    @Override
    public void onTagListFail(String errorString) {

    }

    @Override
    public void onCommissionFail(String errorString) {

    }

    /**
     * price holds a whole number as text, since it is parsed with Long.valueOf; a commission of 0
     * means no earnings are shown.
     */
    static class ProductItem implements Serializable {
        public String productId;
        public String name;
        public String shopName;
        public String price;
        public String imageUrl;
        public long commission;
        public boolean selected = false;
    }

    /**
     * Implemented by the host screen; getSelectMode returning 1 turns on check boxes in each row.
     */
    public interface OnItemSelectListener {
        void onItemSelected(ProductItem productItem);

        int getSelectMode();
    }
}
