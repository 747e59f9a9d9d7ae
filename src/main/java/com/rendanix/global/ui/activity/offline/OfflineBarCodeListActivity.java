/*
 * Shows one product that was found by barcode and lets the user set a quantity with minus and plus
 * before adding it to the store's shopping bag through OfflineProductPresenter. The product bean
 * taken from the intent is edited in place: its quantity field is both the number on screen and
 * the number submitted. After a submit, the presenter answers through the CartContract.ScanView
 * callbacks. showScanEmpty closes the screen with RESULT_OK. The message and error callbacks hide
 * the loading indicator and show a toast, so the user can try again.
 */
package com.rendanix.global.ui.activity.offline;

import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.cart3.OfflineProductPresenter;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 条形码查到的商品：选数量后加入门店购物袋，成功后以 RESULT_OK 返回
 */
public class OfflineBarCodeListActivity extends BaseActivity2 implements CartContract.ScanView, View.OnClickListener {

    public static final String EXTRA_BAR_CODE_LIST = "extra_bar_code_list";
    public static final String EXTRA_SHOP_ID = "extra_shop_id";

    /**
     * Deserialized from EXTRA_BAR_CODE_LIST. Its quantity, limit, stock and canJoinCart fields
     * drive every button.
     */
    private OfflineProductBean.Data product;
    /**
     * 0 when the caller passes no shop id. It is still sent with the add request.
     */
    private int shopId;
    private TextView quantityText;
    private OfflineProductPresenter presenter;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_offline_bar_code_list);
    }

    @Override
    public void initData() {
        setTitleWithRight("商品", R.mipmap.icon_back, "");
        product = (OfflineProductBean.Data) getIntent().getSerializableExtra(EXTRA_BAR_CODE_LIST);
        shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, 0);
        // With no product there is nothing to show, so the screen closes before any listener is
        // set. onClick therefore only runs with a non-null product.
        if (product == null) {
            finish();
            return;
        }
        ImageLoader.display((SimpleDraweeView) findViewById(R.id.offline_bar_code_product_image), product.productImageUrl);
        ((TextView) findViewById(R.id.offline_bar_code_product_name)).setText(product.productName);
        ((TextView) findViewById(R.id.offline_bar_code_product_price)).setText(MoneyFormatter.formatWithSeparators(product.price));
        quantityText = (TextView) findViewById(R.id.offline_bar_code_quantity);
        quantityText.setText(String.valueOf(product.quantity));
        findViewById(R.id.offline_bar_code_minus).setOnClickListener(this);
        findViewById(R.id.offline_bar_code_plus).setOnClickListener(this);
        findViewById(R.id.offline_bar_code_add).setOnClickListener(this);
        // Built after the views are bound. No request is made until the add button is pressed.
        presenter = new OfflineProductPresenter(this, this, destroySignal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offline_bar_code_minus:
                // Minus stops at 1, so the count never drops below one item.
                if (product.quantity > 1) {
                    product.quantity--;
                }
                break;
            case R.id.offline_bar_code_plus:
                // The count stops at the purchase limit (when one is set) and at the stock.
                if ((product.limit <= 0 || product.quantity < product.limit) && product.quantity < product.stock) {
                    // Example with limit 0 and stock 3: the count goes 1, 2, 3 and then stays at 3
                    // however often plus is pressed.
                    product.quantity++;
                }
                break;
            case R.id.offline_bar_code_add:
                // When the product cannot go into the bag, a toast is shown and nothing is sent.
                // The count text is left as it is.
                if (!product.canJoinCart) {
                    ToastUtils.showToast(this, "该商品暂不能加入购物袋");
                    return;
                }
                // The loading indicator stays up until one of the ScanView callbacks hides it.
                showLoading(false, "");
                // The presenter hands its second argument on as the quantity and its third as the
                // shop (GoodsApi.addToCart's quality and shopId).
                presenter.submitScanRecord(product.barcode, product.quantity, shopId);
                // Returns here so the count label is not redrawn; the add does not change the
                // quantity.
                return;
        }
        // Only minus and plus get here. The label is redrawn even when the count was held at a
        // bound.
        quantityText.setText(String.valueOf(product.quantity));
    }

    /**
     * submitScanRecord reports a successful add here.
     */
    @Override
    public void showScanEmpty() {
        hideLoading();
        // The caller sees RESULT_OK only after a successful add. Leaving with back keeps the
        // default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showScanMessage(String message) {
        // The screen stays open so the user can change the count and press add again.
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showOfflineProduct(OfflineProductBean data) {
    }

    @Override
    public void showScanError(String errors) {
        hideLoading();
        ToastUtils.showToast(this, errors);
    }

    @Override
    public void showQrScan(QRScanBean data) {
    }
}
