/*
 * Opens a product detail screen by copying launch-intent extras into a Bundle and handing it to a
 * single ProductDetailFragment placed in the layout_content container. initView reads each
 * optional extra, leaving absent ones as empty strings or false, builds the arguments and picks
 * the fragment instance. onCreate then adds that fragment under the tag "ProductDetailFragment"
 * only on a fresh start, and initView looks up the same tag. Callers can use addSourceExtras to
 * attach source values that initView later forwards to the fragment. Activity results are also
 * passed on to the Umeng share API.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.ItemView;
import com.rendanix.global.ui.fragment.productdetail.ProductDetailFragment;
import com.umeng.socialize.UMShareAPI;

public final class ProductDetailActivity extends BaseActivity5 {
    public static final String PRODUCT_ID = "productId";
    public static final String GOODS_ID = "goodsId";
    public static final String PRODUCT_BN = "productBn";
    public static final String PRODUCT_BAR_CODE = "productBarCode";
    public static final String PRODUCT_IMAGE_URL = "key_product_image_url";
    public static final String ITEM_VIEW = "itemView";
    public static final String PRODUCT_NAME = "key_product_name";
    public static final String PRODUCT_PRICE = "key_product_price";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_SOURCE_PARAMS = "extra_source_params";
    public static final String H_URL = "hUrl";
    public static final String H_TITTLE = "hTittle";
    private static final String KEY_PRODUCT_BARCODE = "key_product_barCode";
    private ProductDetailFragment detailFragment;

    // 是否扫码进入，传给详情页
    private boolean scanType;

    /**
     * Puts each source value only when it is non-empty, so a null or empty argument leaves the
     * intent without that key and initView keeps its "" default. Returns the same intent so the
     * call can be chained.
     */
    public static Intent addSourceExtras(Intent intent, String extra_source, String extra_source_params) {
        if (!TextUtils.isEmpty(extra_source))
            intent.putExtra(ProductDetailActivity.EXTRA_SOURCE, extra_source);
        if (!TextUtils.isEmpty(extra_source_params))
            intent.putExtra(ProductDetailActivity.EXTRA_SOURCE_PARAMS, extra_source_params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // detailFragment is dereferenced here, so initView must already have assigned it before
        // this check runs. When savedInstanceState is non-null the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null && !detailFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved, instead of throwing.
            ft.add(R.id.layout_content, detailFragment, "ProductDetailFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void initView() {
        AppInitializer.getInstance().addProductDetailActivity(this);

        setContentView(R.layout.activity_product_detail);
        // Each value starts as "" so the fragment arguments never hold null for a missing extra;
        // H_TITTLE and H_URL below are put straight from the intent and are null when absent.
        String productId = "";
        String productBn = "";
        String productBarCode = "";
        String goodsId = "";
        String key_product_image_url = "";
        String key_product_price = "";
        String key_product_name = "";
        String source = "";
        String source_key = "";
        Intent data = getIntent();
        if (data.hasExtra("key_goods_id")) {
            goodsId = data.getStringExtra("key_goods_id");
        }
        if (data.hasExtra("key_product_id")) {
            productId = data.getStringExtra("key_product_id");
        }
        if (data.hasExtra("key_product_bn")) {
            productBn = data.getStringExtra("key_product_bn");
        }
        if (data.hasExtra(KEY_PRODUCT_BARCODE)) {
            productBarCode = data.getStringExtra(KEY_PRODUCT_BARCODE);
        }

        if (data.hasExtra(PRODUCT_IMAGE_URL)) {
            key_product_image_url = data.getStringExtra(PRODUCT_IMAGE_URL);
        }

        ItemView itemView = null;
        if (data.hasExtra(ITEM_VIEW)) {
            itemView = (ItemView) data.getSerializableExtra(ITEM_VIEW);
        }

        if (data.hasExtra(PRODUCT_NAME)) {
            key_product_name = data.getStringExtra(PRODUCT_NAME);
        }

        if (data.hasExtra(PRODUCT_PRICE)) {
            key_product_price = data.getStringExtra(PRODUCT_PRICE);
        }

        if (data.hasExtra("ref_page")) {
            pageTag = data.getStringExtra("ref_page");
        }

        if (data.hasExtra("key_scan_type")) {
            scanType = getIntent().getBooleanExtra("key_scan_type", false);
        }

        // Read after key_product_id, so when an intent carries both, this value replaces the
        // earlier one: key_product_id "12" with productId "34" sends "34" to the fragment.
        if (data.hasExtra(PRODUCT_ID)) {
            productId = data.getStringExtra(PRODUCT_ID);
        }

        if (data.hasExtra(EXTRA_SOURCE)) {
            source = getIntent().getStringExtra(EXTRA_SOURCE);
        }
        if (data.hasExtra(EXTRA_SOURCE_PARAMS)) {
            source_key = getIntent().getStringExtra(EXTRA_SOURCE_PARAMS);
        }
        Fragment findFragmentFragment = getSupportFragmentManager().findFragmentByTag("ProductDetailFragment");
        Bundle args = new Bundle();
        args.putString(PRODUCT_ID, productId);
        args.putString(GOODS_ID, goodsId);
        args.putString(PRODUCT_BN, productBn);
        args.putString(PRODUCT_BAR_CODE, productBarCode);
        args.putString("ref_page", pageTag);
        args.putBoolean("key_scan_type", scanType);
        args.putString(H_TITTLE, getIntent().getStringExtra(H_TITTLE));
        args.putString(H_URL, getIntent().getStringExtra(H_URL));
        if (!TextUtils.isEmpty(source))
            args.putString(EXTRA_SOURCE, source);
        if (!TextUtils.isEmpty(source_key))
            args.putString(EXTRA_SOURCE_PARAMS, source_key);
        // While the field is still null a new fragment is built from args; otherwise the instance
        // registered under the tag is reused and the args built above are not applied to it.
        if (detailFragment == null) {
            detailFragment = ProductDetailFragment.newInstance(args);
        } else {
            detailFragment = (ProductDetailFragment) findFragmentFragment;
        }
        // Only when the intent carried an ItemView are its start position and size values, with
        // the name, image URL and price, passed to the fragment; without one the fragment gets
        // just the Bundle arguments.
        if (null != itemView) {
            detailFragment.setProductParams(pageTag, productId, key_product_image_url, itemView.getStartX(), itemView.getStartY(), itemView.getTitleHight(), itemView.getViewWidth(), itemView.getWidth(), key_product_name, key_product_price);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to the Umeng share API after the normal handling, so results
        // from share flows started on this screen reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
