/*
 * Loads one goods item's basic info, hands it to three tab pages, and can put the item on the
 * shop's shelf. initData reads the ids, builds the pager and tab indicator, shows progress and
 * starts the detail request. showGoodsDetail then passes the result to every page through
 * ProductDetailCallback. The putaway button is hidden when "flag" is true or missing. Its
 * confirmation dialog sends a shelf request with productId, and showMicroShopGoods then hides the
 * button and offers to stay or close.
 */
package com.rendanix.weidian.ui.activity.found;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.viewpagerindicator.TabPageIndicator;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.contract.GoodsDetailContract;
import com.rendanix.weidian.contract.MicroShopGoodsContract;
import com.rendanix.weidian.presenter.GoodsDetailPresenter;
import com.rendanix.weidian.presenter.ProductShelfPresenter;
import com.rendanix.weidian.ui.adapter.TabFragmentAdapter;
import com.rendanix.weidian.ui.dialog.putaway.ProductInfoPutawayDialog;
import com.rendanix.weidian.ui.dialog.putaway.ProductInfoResultDialog;
import com.rendanix.weidian.ui.fragment.found.ProductEvaluateFragment;
import com.rendanix.weidian.ui.fragment.found.ProductInfoFragment;
import com.rendanix.weidian.ui.fragment.found.ProductWebFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Detail page of one goods item of the micro-shop: goods, description and comments tabs over the
 * basic info loaded once (extras "productId", "goodsId"). Opened from the discovery lists with
 * "flag" false, it also offers to put the goods on the shop's shelf.
 */
public class WDProductDetailActivity extends BaseActivity4 implements GoodsDetailContract.View2, MicroShopGoodsContract.View2 {

    /**
     * Implemented by the tab pages; each gets the basic info once it has been loaded.
     */
    public interface ProductDetailCallback {
        /**
         * showGoodsDetail casts each fragment in the list to this type, so a page that does not
         * implement it fails with a ClassCastException.
         */
        void setGoodsData(WDGoodsDetailInfoBasicgetBean.DataBean data);
    }

    /**
     * This is 0 when the extra is missing and is then filled from the loaded info, which the shelf
     * request later reads.
     */
    private long productId;
    private long goodsId;
    /**
     * The fragments are kept in the same order as the tab titles: info, web description, comments.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * This presenter is created on the first confirmed putaway and reused for later ones.
     */
    private ProductShelfPresenter shelfPresenter;

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_product_detail);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.wd_white));
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Callers put the ids as int or long.
        productId = extras != null && extras.get("productId") instanceof Number ? ((Number) extras.get("productId")).longValue() : 0;
        goodsId = extras != null && extras.get("goodsId") instanceof Number ? ((Number) extras.get("goodsId")).longValue() : 0;
        // A missing flag defaults to true, which hides the putaway button.
        boolean inShop = getIntent().getBooleanExtra("flag", true);
        viewHolder.setVisibility(R.id.wd_putaway, inShop ? View.GONE : View.VISIBLE);

        fragments.add(new ProductInfoFragment());
        fragments.add(new ProductWebFragment());
        fragments.add(new ProductEvaluateFragment());
        ViewPager viewPager = viewHolder.findView(R.id.wd_viewPager);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList("商品", "详情", "评价")));
        // A limit of 2 means none of the three pages is destroyed when it is off screen, whichever
        // page is selected.
        viewPager.setOffscreenPageLimit(2);
        TabPageIndicator tabIndicator = viewHolder.findView(R.id.wd_tab_indicator);
        tabIndicator.setViewPager(viewPager);

        showProgress(false, "");
        // The progress shown just above is hidden again in showGoodsDetail or showError.
        new GoodsDetailPresenter(this, destroyTransformer).requestGoodsDetail(goodsId, productId);
    }

    @Override
    public void initListener() {
        viewHolder.setOnClickListener(R.id.wd_goBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewHolder.setOnClickListener(R.id.wd_putaway, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProductInfoPutawayDialog(WDProductDetailActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (shelfPresenter == null) {
                            shelfPresenter = new ProductShelfPresenter(WDProductDetailActivity.this, destroyTransformer);
                        }
                        showProgress(false, "");
                        // This uses productId, which may have been replaced by the loaded id in
                        // showGoodsDetail; before loading ends and with no extra, it is still 0.
                        shelfPresenter.requestMicroShopGoods(productId);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public void showGoodsDetail(WDGoodsDetailInfoBasicgetBean.DataBean dataBean) {
        hideProgress();
        // Only a missing or non-positive id is replaced, so an id passed in the intent wins over
        // the loaded one.
        if (productId <= 0) {
            productId = dataBean.productId;
        }
        // Pages receive the data only here; all three were added to the list in initData before
        // the request started.
        for (Fragment fragment : fragments) {
            ((ProductDetailCallback) fragment).setGoodsData(dataBean);
        }
    }

    @Override
    public void showError(String errMsg) {
        hideProgress();
        ToastUtils.show(this, errMsg);
    }

    @Override
    public void showMicroShopGoods(WDMicroShopGoodsAddBean bean) {
        hideProgress();
        // Hiding the button prevents a second shelf request for the same goods from this page.
        viewHolder.setVisibility(R.id.wd_putaway, View.GONE);
        // Of the two listeners, the first only dismisses the dialog, and the second also finishes
        // the activity.
        new ProductInfoResultDialog(this, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public void showWarning(String errMsg) {
        // Warnings and errors are handled alike: progress is hidden and the message is shown as a
        // toast.
        hideProgress();
        ToastUtils.show(this, errMsg);
    }
}
