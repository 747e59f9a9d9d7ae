/*
 * Error screen of scan-to-buy. It reads the error type, the store id and the store name from the
 * intent, then picks an icon and a message and decides whether the manual barcode entry button is
 * shown. Both buttons close the screen. The manual entry button first opens
 * OfflineSearchBarCodeActivity for the same store. shopId, parsed in initData, is the only state
 * that onClick uses.
 */
package com.rendanix.global.ui.activity.offline;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;

/**
 * 扫码购异常页：扫码无法识别、网络异常或商品缺货时打开。
 * Extras: "ERROR_TYPE" (CANNOT_DISCERN_EXCEPTION, NET_ERROR_EXCEPTION, NO_PRODUCT_EXCEPTION),
 * "SHOP_ID" (the store, as a String or an int), "SHOP_NAME" (title; "扫码购" when absent).
 */
public final class OfflineExceptionActivity extends BaseActivity2 implements View.OnClickListener {

    public static final String TYPE_CANNOT_DISCERN = "CANNOT_DISCERN_EXCEPTION";
    public static final String TYPE_NET_ERROR = "NET_ERROR_EXCEPTION";
    public static final String TYPE_NO_PRODUCT = "NO_PRODUCT_EXCEPTION";

    private int shopId;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_offline_exception);
    }

    @Override
    public void initData() {
        String shopName = getIntent().getStringExtra("SHOP_NAME");
        setTitleBarStyle(TextUtils.isEmpty(shopName) ? "扫码购" : shopName, R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        // SHOP_ID is read as a plain Object so that both a String extra and an int extra work.
        // Either one is turned into text and parsed, so "12" and 12 both give 12.
        Object extraShopId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("SHOP_ID");
        try {
            shopId = extraShopId == null ? 0 : Integer.parseInt(String.valueOf(extraShopId));
        } catch (NumberFormatException e) {
            shopId = 0;
        }
        String type = getIntent().getStringExtra("ERROR_TYPE");
        ImageView icon = (ImageView) findViewById(R.id.offline_exception_icon);
        TextView message = (TextView) findViewById(R.id.offline_exception_message);
        TextView inputButton = (TextView) findViewById(R.id.offline_exception_input_code);
        TextView rescanButton = (TextView) findViewById(R.id.offline_exception_rescan);
        if (TYPE_NET_ERROR.equals(type)) {
            icon.setImageResource(R.mipmap.offline_exception_net);
            message.setText("网络异常，请检查网络后重新扫码");
            inputButton.setVisibility(View.GONE);
        } else if (TYPE_NO_PRODUCT.equals(type)) {
            icon.setImageResource(R.mipmap.offline_exception_no_product);
            message.setText("该商品在本门店暂时缺货");
            inputButton.setVisibility(View.GONE);
        } else {
            icon.setImageResource(R.mipmap.offline_exception_discern);
            message.setText("无法识别该条码，可手动输入条码");
            inputButton.setVisibility(View.VISIBLE);
        }
        // The listener is set even when the button is GONE. A GONE view receives no clicks, so
        // only the discern case can reach the manual entry branch.
        inputButton.setOnClickListener(this);
        rescanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.offline_exception_input_code) {
            Intent intent = new Intent(this, OfflineSearchBarCodeActivity.class);
            intent.putExtra(OfflineSearchBarCodeActivity.EXTRA_SHOP_ID, shopId);
            startActivity(intent);
        }
        // Runs for both buttons. Rescan just returns to the screen below, and manual entry leaves
        // the search screen in place of this one.
        finish();
    }
}
