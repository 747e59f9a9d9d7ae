/*
 * Binds one warehouse group of the settlement list as a single card: a title header, a horizontal
 * strip of product images, a total item count, and the group's delivery and message views. bind
 * copies the given products into the holder's own list and rebuilds the strip; the delivery and
 * message views are bound from the first product's shop id. The more button opens ProductListPopup
 * over that same list, so it shows the products of the latest bind.
 */
package com.rendanix.global.ui.activity.offline.settlement;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.activity.settle.ProductListPopup;
import com.rendanix.global.ui.radiusview.RCRelativeLayout;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 显示 物流信息,组装若干的SingleItem
 */
public class WarehouseViewHolder extends RecyclerView.ViewHolder {
    // 最大圆角背景
    private RCRelativeLayout container;
    // 仓库名称
    private final TextView warehouseName;
    // 显示的父容器
    private final RelativeLayout warehouseLayout;
    // 配送方式
    private ShopDeliveryView deliveryHolder;
    // 留言视图
    private LeaveMessageView messageHolder;
    // 统计数量
    private TextView countText ;
    // 商品图片列表
    private RecyclerView imageList;
    private Context context;
    // 当前仓库的产品
    private List<SettleAccountsBean.Product> products = new ArrayList<>();

    public WarehouseViewHolder(Context context, View itemView) {
        super(itemView);
        container = (RCRelativeLayout)itemView.findViewById(R.id.container);
        warehouseName = (TextView)itemView.findViewById(R.id.settle_shop_warehouses_name);
        warehouseLayout = (RelativeLayout)itemView.findViewById(R.id.settle_shop_warehouses_layout);
        deliveryHolder = new ShopDeliveryView();
        deliveryHolder.bind( context , itemView );
        messageHolder = new LeaveMessageView();
        messageHolder.bind( itemView );
        countText = (TextView)itemView.findViewById(R.id.num_text);
        imageList = (RecyclerView)itemView.findViewById(R.id.image_recycler) ;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(layoutManager);
        this.context = context ;

        // A new popup is built on each click and gets the context, the holder's product list and
        // an empty string as its third argument.
        itemView.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductListPopup productListPopup = new ProductListPopup();
                productListPopup.setup(WarehouseViewHolder.this.context , products , "");
                productListPopup.show();
            }
        });
    }

    /**
     * 赋值
     */
    public void bind( List<SettleAccountsBean.Product> products , String title ){
        // An empty or null title hides the header instead of showing blank text.
        if( !TextUtils.isEmpty( title ) ){
            warehouseName.setText(title);
            warehouseLayout.setVisibility(View.VISIBLE);
        }else{
            warehouseLayout.setVisibility(View.GONE);
        }

        // Products are copied into the holder's list, so later changes to the caller's list don't
        // affect it; addAll throws NullPointerException if products is null.
        this.products.clear();
        this.products.addAll( products );
        updateImageList();
    }

    /**
     * 组装信息刷新,主要关联组装这些存在关联的 产品
     */
    private void updateImageList(){
        // An empty group hides the whole card and skips the count, delivery and image binding.
        if( products.size() == 0 ){
            container.setVisibility(View.GONE);
            return ;
        }

        container.setVisibility(View.VISIBLE);
        int count = 0 ;
        // Each product's quantity goes through Integer.valueOf and is added up, e.g. quantities 2
        // and 3 give 5, shown as 共5件.
        for( SettleAccountsBean.Product product : products ){
            count += Integer.valueOf(product.quantity);
        }
        countText.setText("共".concat(""+count).concat("件"));

        if( products.size() != 0 ){
            // The whole group uses the first product's shop id for delivery and message binding;
            // as in the single-row holder, the message box appears only when a delivery option
            // exists.
            deliveryHolder.bindShop( products.get(0).shopId );
            messageHolder.setJsonKey( products.get(0).shopId );
            messageHolder.setLayoutVisible( deliveryHolder.hasDeliveryOption() );
        }

        // A new adapter is created on every bind, and each of its freight_info_item_single items
        // shows only the product image.
        BaseQuickAdapter imageAdapter = new BaseQuickAdapter<SettleAccountsBean.Product,BaseViewHolder>(R.layout.freight_info_item_single) {
            @Override
            protected void convert(BaseViewHolder helper, SettleAccountsBean.Product item) {
                bindImage(helper,item);
            }

            protected void bindImage(BaseViewHolder helper, SettleAccountsBean.Product item) {
                SimpleDraweeView image = (SimpleDraweeView)helper.getView(R.id.img) ;
                ImageLoader.load(image,item.productImage);
            }

        };
        imageList.setAdapter(imageAdapter);
        imageAdapter.setNewData(products);
        imageAdapter.notifyDataSetChanged();
    }



}
