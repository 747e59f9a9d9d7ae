/*
 * Lists the goods the user has viewed, as kept by FooterHistoryManager, showing each one's image,
 * name, price and struck-through original price. initFootprintList reads the history once during
 * initData and binds it through an anonymous BaseQuickAdapter; loadData does nothing, so the list
 * is built only then. Tapping a row opens ProductDetailActivity for that product. An empty or
 * missing history shows an empty-state message instead of the list.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 我的足迹
 */
public class FootprintActivity extends com.rendanix.global.base.BaseActivity2 {

    private RecyclerView recyclerView;
    private BaseQuickAdapter footprintAdapter;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_footprint);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("我的足迹", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_3);
        recyclerView = (RecyclerView) findViewById(R.id.activity_footprint_recyclerview);

        initFootprintList();
    }

    private void initFootprintList() {
        // Snapshot of the stored history taken once; later changes to it are not reflected while
        // this screen is open.
        List<GlobalGoodsDetail> data = FooterHistoryManager.getInstance().getViewHistory();
        if (data != null && data.size() > 0) {
            footprintAdapter = new BaseQuickAdapter(R.layout.item_footprint_list) {

                @Override
                protected void convert(BaseViewHolder holder, Object item) {
                    // The adapter is raw-typed, so each item is cast to GlobalGoodsDetail here
                    // before binding.
                    bindGoods(holder, (GlobalGoodsDetail) item);
                }

                protected void bindGoods(BaseViewHolder holder, final GlobalGoodsDetail goods) {

                    SimpleDraweeView goodsImage = (SimpleDraweeView) holder.getView(R.id.item_footprint_list_goods_image);
                    ImageLoader.display(goodsImage, goods.goodsImageUrl);

                    TextView goodsName = (TextView) holder.getView(R.id.item_footprint_list_goods_name);
                    goodsName.setText(goods.goodsName);

                    TextView goodsPrice = (TextView) holder.getView(R.id.item_footprint_list_goods_price);
                    // The current price is shown as stored, while the original price below is
                    // passed through Long.valueOf and the separator formatter.
                    goodsPrice.setText("¥" + goods.priceYuan);

                    TextView overlinePrice = (TextView) holder.getView(R.id.item_footprint_list_goods_overline_price);
                    overlinePrice.setText("¥" + MoneyFormatter.formatWithSeparators(Long.valueOf(goods.crossedPrice)));
                    // setFlags replaces all paint flags, so only strike-through and anti-aliasing
                    // stay set on this text.
                    overlinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    View layout = holder.getView(R.id.item_footprint_list_layout);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only positive product ids navigate; for any other id the tap does
                            // nothing. The id is sent as a string along with the source page path.
                            if (goods.productId > 0) {
                                Intent intent = new Intent(appContext, ProductDetailActivity.class);
                                intent.putExtra("key_product_id", goods.productId + "");
                                intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(footprintAdapter);
            // The data is attached after the adapter is set on the RecyclerView, and the layout
            // manager is set before that.
            footprintAdapter.setNewData(data);
        } else {
            setEmptyState("您目前没有足迹", R.mipmap.order_null, false);
        }
    }

    @Override
    public void loadData() {

    }
}
