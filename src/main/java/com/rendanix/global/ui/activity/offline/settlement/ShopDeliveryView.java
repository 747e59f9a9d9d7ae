/*
 * Shows and switches a shop's delivery method inside a settlement row. bind finds the views under
 * a root; bindShop reads the shop's group, current delivery type and supported transport string
 * from the DeliveryInfoManager singleton and sets the label, info panel and fee text from them.
 * When the transport string is long enough the label becomes clickable, and a click opens
 * DeliveryTypeDialog, whose selection goes back to the manager through notifyIndexChanged.
 */
package com.rendanix.global.ui.activity.offline.settlement;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.offline.DeliveryInfoManager;
import com.rendanix.global.ui.dialog.DeliveryTypeDialog;

public class ShopDeliveryView implements View.OnClickListener{
    private View rootView;
    private Context context;

    private int deliveryType ;
    private String deliveryServices;
    private String shopId ;

    private TextView cutDeliveryText;
    private FrameLayout contentLayout;
    private TextView deliveryPriceText;
    private TextView deliveryContentText;

    public ShopDeliveryView(){}

    public ShopDeliveryView bind(Context context, View root){
        this.context = context ;
        rootView = root;
        findViews();
        return this;
    }

    private void findViews(){
        // 配送方式
        cutDeliveryText = (TextView)rootView.findViewById(R.id.settle_shop_cut_delivery);
        // 配送信息布局
        contentLayout = (FrameLayout)rootView.findViewById(R.id.layout_settle_shop_content);
        // 配送价格
        deliveryPriceText = (TextView)rootView.findViewById(R.id.settle_shop_delivery_price);
        // 配送描述
        deliveryContentText = (TextView)rootView.findViewById(R.id.settle_shop_delivery_content);
    }

    /**
     * The shop id is stored for onClick, which fetches the group again when the dialog opens.
     */
    public void bindShop(String shopId){
        boolean haveThreeKm = DeliveryInfoManager.getInstance().getGroup( shopId ).threeKmVo != null?true : false;
        deliveryType = DeliveryInfoManager.getInstance().getDeliveryType(shopId);
        deliveryServices = DeliveryInfoManager.getInstance().getSupportTransportType(shopId) ;
        this.shopId = shopId ;
        // 初始化
        contentLayout.setVisibility(View.GONE);
        deliveryPriceText.setVisibility(View.GONE);

        // 同城配送(三公里) && 支持三公里
        if( haveThreeKm && deliveryServices.contains("2") ){
            contentLayout.setVisibility(View.VISIBLE);
            deliveryContentText.setText("当前收货地址支持3km配送服务，可点击切换");
        }
        // 快速配送
        if( deliveryType == 2 ){
            cutDeliveryText.setText("三公里极速达");
            contentLayout.setVisibility(View.VISIBLE);
            deliveryContentText.setText("预计2小时内送达");
            deliveryPriceText.setVisibility(View.VISIBLE);
            deliveryPriceText.setText("¥0.00");
        }
        // 自提|自助
        if( deliveryType == 0 ){
            cutDeliveryText.setText("自助购");
        }
        // 快递配送
        if( deliveryType == 3 ){
            cutDeliveryText.setText("快递配送");
        }


        // Whether the label is clickable depends on the string's length: with "1" present it needs
        // at least 5 characters, without it at least 3. A 3-character string containing "1" does
        // not qualify, while one without "1" does.
        if( deliveryServices.contains("1") ){
            if( deliveryServices.length() >= 5 ){
                cutDeliveryText.setOnClickListener(this);
            }
        }else{
            if( deliveryServices.length() >= 3 ){
                cutDeliveryText.setOnClickListener(this);
            }
        }


    }

    /**
     * Only type 0 counts as having no delivery option; any other value, including ones not handled
     * above, returns true.
     */
    public boolean hasDeliveryOption(){
        return deliveryType == 0 ? false: true ;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built from the group fetched at click time for the shopId stored by the
        // last bindShop, and the chosen type is passed to notifyIndexChanged.
        new DeliveryTypeDialog().setData( DeliveryInfoManager.getInstance().getGroup( shopId ) , false).setOnTypeSelectedListener(new DeliveryTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int type) {
                DeliveryInfoManager.getInstance().notifyIndexChanged( type ) ;
            }
        }).show(context);
    }
}
