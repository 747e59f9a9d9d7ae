/*
 * Shows the gifts attached to a product's promotion: runAction reads the list from the GIFTS_LIST
 * extra, and initData inflates one GiftsShopView per gift into a container.
 */
package com.rendanix.global.ui.activity.product;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.ui.widget.giftview.GiftsShopView;
import com.rendanix.global.utils.NavigationHelper;

import java.util.ArrayList;

/**
 * 商品所属店铺赠品页面
 */
public final class GiftsActivity extends BaseActivity2 {

    /**
     * 赠品集合
     */
    private ArrayList<SkuPromotionActivity.Gifts> gifts;


    @Override
    public void runAction() {
        setContentView(R.layout.activity_gifts);
        gifts = (ArrayList<SkuPromotionActivity.Gifts>) getIntent().getSerializableExtra("GIFTS_LIST");
    }

    @Override
    public void initData() {
        setTitleBarStyle("赠品", R.mipmap.icon_back, R.color.white, R.color.black);
        LinearLayout giftsContent = (LinearLayout) findViewById(R.id.listview_product_gifts);
        // A missing or empty list leaves the container empty; otherwise views are added in list
        // order.
        if (!NavigationHelper.isEmptyObject(gifts)) {
            for (int i = 0; i < gifts.size(); i++) {
                GiftsShopView giftsShopView = (GiftsShopView) LayoutInflater.from(GiftsActivity.this).inflate(R.layout.view_product_gift, null);
                giftsShopView.setData(gifts.get(i));
                giftsContent.addView(giftsShopView);
            }
        }
    }

    @Override
    public void loadData() {
    }
}
