/*
 * Shows a combined result page that merges up to three locations, three brands and three products
 * from one response into a single list, in that order. The first row of each section shows its
 * section label. A section's third row shows a more link when the section had more than three
 * hits, and that link asks the listener to switch to the matching tab. Tapping a row hands its id,
 * name and a numeric tag kind to the listener. Load-more is off, so each response rebuilds the
 * whole list.
 */
package com.rendanix.global.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.BrandMessageBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.note.NoteTagSearchLocationResponse;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部
 */

public class TagSearchAllView extends TagSearchBaseView {
    private RecyclerView recyclerView;
    private View emptyView;
    protected BaseQuickAdapter<TagItem, BaseViewHolder> adapter;
    private List<TagItem> items = new ArrayList<>();
    private boolean firstLoad = true;

    /**
     * Section kind of a row; label is the header text shown above a section's first row.
     */
    private enum TagType {
        ADDRESS("地点"), BRAND("品牌"), PRODUCT("商品");
        String label;

        TagType(String label) {
            this.label = label;
        }
    }

    /**
     * One display row. itemId is what pickTag receives: a location's "lat,lng" string, a brand id
     * or a product id. subtitleText holds the address, the country name or the sale price.
     */
    private class TagItem {
        String itemId;
        String imageUrl;
        String titleText;
        String subtitleText;
        TagType type;
        /**
         * highlighted marks a section's first row, and showMore marks its third row when more hits
         * exist; bindData sets both.
         */
        boolean highlighted = false;
        boolean showMore = false;

        TagItem(String itemId, String imageUrl, String titleText, String subtitleText, TagType type) {
            this.itemId = itemId;
            this.imageUrl = imageUrl;
            this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.type = type;
        }

    }

    public TagSearchAllView(@NonNull Context context, int positon, String title, TagSearchListener tagSearchListener) {
        super(context, positon, title, tagSearchListener);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.photo_tag_search_location_list);
        adapter = new BaseQuickAdapter<TagItem, BaseViewHolder>(R.layout.photo_item_tag_layout){

            @Override
            protected void convert(BaseViewHolder helper, TagItem item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final TagItem item) {
                SimpleDraweeView image = (SimpleDraweeView) helper.getView(R.id.photo_item_tag_image);
                // Location rows carry no image URL, so they fall back to the location icon.
                if (item.imageUrl != null) {
                    ImageLoader.loadImage(image, item.imageUrl);
                } else {
                    image.setActualImageResource(R.mipmap.pick_icon_square_location);
                }
                helper.setText(R.id.photo_item_tag_first_row, item.titleText);
                TextView secondRowLeft = (TextView) helper.getView(R.id.photo_item_tag_second_row_left_text);
                if (item.type == TagType.PRODUCT) {
                    secondRowLeft.setTextColor(getResources().getColor(R.color.theme_red));
                    // A product's subtitle holds the sale price, which is parsed as a long,
                    // formatted, and prefixed with the ¥ sign; other kinds show the subtitle text
                    // as is.
                    secondRowLeft.setText("\u00A5" + MoneyFormatter.formatPrice(Long.valueOf(item.subtitleText), true));
                } else {
                    secondRowLeft.setTextColor(getResources().getColor(R.color.color_9));
                    secondRowLeft.setText(item.subtitleText);
                }
                if (item.highlighted) {
                    helper.setText(R.id.photo_item_tag_title, item.type.label);
                    helper.setVisible(R.id.photo_item_tag_title, true);
                } else {
                    helper.setVisible(R.id.photo_item_tag_title, false);
                }
                // Rows are recycled, so visibility and the click listener are set on every bind;
                // otherwise a reused row could keep an old more link.
                View more = helper.getView(R.id.photo_item_tag_more);
                if (item.showMore) {
                    more.setVisibility(VISIBLE);
                    more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Section kinds map to the activity's TYPE_ constants, which
                                // switchTab then turns into a page index.
                                switch (item.type) {
                                    case BRAND:
                                        listener.switchTab(TagSearchActivity.TYPE_BRAND);
                                        break;
                                    case ADDRESS:
                                        listener.switchTab(TagSearchActivity.TYPE_LOCATION);
                                        break;
                                    case PRODUCT:
                                        listener.switchTab(TagSearchActivity.TYPE_PRODUCT);
                                        break;
                                }
                            }
                        }
                    });
                } else {
                    more.setVisibility(GONE);
                }
                helper.getView(R.id.photo_item_tag_search_content_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The pickTag numbers are not the TYPE_ constants: address 0, brand 1,
                            // product 2. These match the numbers the brand and location pages
                            // pass.
                            switch (item.type) {
                                case BRAND:
                                    listener.pickTag(item.itemId, item.titleText, 1);
                                    break;
                                case ADDRESS:
                                    listener.pickTag(item.itemId, item.titleText, 0);
                                    break;
                                case PRODUCT:
                                    listener.pickTag(item.itemId, item.titleText, 2);
                                    break;
                            }

                        }
                    }
                });
            }
        };
        // All sections arrive in one response, so paging is off here and currentPage is never
        // read.
        adapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.photo_tag_search_empty);
    }

    @Override
    public void bindData() {
        // Rebuilds items from scratch on every response; a null response or null data leaves it
        // empty, which shows the empty view.
        items.clear();
        if (response != null && response.data != null) {
            if (response.data.location != null && response.data.location.list != null) {
                for (int i = 0; i < response.data.location.list.size(); i++) {
                    NoteTagSearchLocationResponse.Data data2 = response.data.location.list.get(i);
                    // The coordinates are joined as "lat,lng" and used as the row's id.
                    String position = data2.location.lat + "," + data2.location.lng;
                    TagItem item = new TagItem(position, null, data2.title, data2.address, TagType.ADDRESS);
                    items.add(item);
                    if (i == 0) {
                        item.highlighted = true;
                    }
                    // Stops after index 2, so each section gets at most three rows. For example, 5
                    // locations give rows 0, 1 and 2, with row 0 highlighted and row 2 showing
                    // more; exactly 3 give the same rows with no more link.
                    if (i >= 2) {
                        if (response.data.location.list.size() > 3) {
                            item.showMore = true;
                        }
                        break;
                    }
                }
            }
            // Brands follow the same three-row rule, with the country name as the subtitle.
            if (response.data.brand != null && response.data.brand.list != null) {
                for (int i = 0; i < response.data.brand.list.size(); i++) {
                    BrandMessageBean.DataBean data2 = response.data.brand.list.get(i);
                    TagItem item = new TagItem(data2.brandId, null, data2.brandName, data2.belongCountryName, TagType.BRAND);
                    items.add(item);
                    if (i == 0) {
                        item.highlighted = true;
                    }
                    if (i >= 2) {
                        if (response.data.brand.list.size() > 3) {
                            item.showMore = true;
                        }
                        break;
                    }
                }
            }
            // Products follow the same rule, taking the image URL and sale price from each goods
            // entry.
            if (response.data.goods != null && response.data.goods.goods != null) {
                for (int i = 0; i < response.data.goods.goods.size(); i++) {
                    GoodsListBean.GoodsBean data2 = response.data.goods.goods.get(i);
                    TagItem item = new TagItem(data2.productId, data2.goodsImageUrl, data2.goodsName, data2.salePrice, TagType.PRODUCT);
                    items.add(item);
                    if (i == 0) {
                        item.highlighted = true;
                    }
                    if (i >= 2) {
                        if (response.data.goods.goods.size() > 3) {
                            item.showMore = true;
                        }
                        break;
                    }
                }
            }
        }

        // Replaces the adapter's rows with the merged list.
        adapter.setNewData(items);

        if (adapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // This page's analytics event is sent only on the first bind, whatever the result.
        if (firstLoad) {
            firstLoad = false;
            EventTracker.trackSimpleEvent(context, PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_ALL.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_ALL.getPagePath());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_tag_search_location_layout;
    }
}
