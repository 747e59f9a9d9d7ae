/*
 * Manual bar code entry for one shop. The query button sends the typed code and the shop id from
 * the intent to OfflineProductPresenter, which answers through showOfflineProduct. A found product
 * opens OfflineBarCodeListActivity with quantity 1, and when that screen returns RESULT_OK this
 * one closes too. Failures are shown as toasts.
 */
package com.rendanix.global.ui.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.rendanix.global.manager.cart3.OfflineProductPresenter;
import com.rendanix.tools.toast.ToastUtils;

public class OfflineSearchBarCodeActivity extends BaseActivity2 implements CartContract.ScanView {

    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    public static final int REQUEST_CODE_BAR_CODE_LIST = 100;
    private TextView barCodeInput;
    private OfflineProductPresenter barCodePresenter;
    /**
     * Read from the intent in initShopId; a non-positive value closes the screen.
     */
    private int shopId;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_offline_search_bar_code);
    }

    @Override
    public void initData() {
        setTitleWithRight("输入条形码", R.mipmap.icon_back, "");
        barCodeInput = (TextView) findViewById(R.id.offline_search_bar_code_edittext);
        findViewById(R.id.offline_search_bar_code_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt and sends no request.
                if (TextUtils.isEmpty(barCodeInput.getText())) {
                    ToastUtils.showToast(OfflineSearchBarCodeActivity.this, "请输入条形码");
                    return;
                }
                // shopId and the presenter are read at click time, so they only need to be set
                // before the first tap.
                barCodePresenter.queryBarCode(barCodeInput.getText().toString(), shopId);
            }
        });
        // Called after the listener is set; a missing or non-positive id finishes the screen.
        initShopId();
    }

    private void initShopId() {
        shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, 0);
        if (shopId <= 0) {
            finish();
        }
    }

    @Override
    public void loadData() {
        // The presenter is created in loadData, so the query button depends on loadData having run
        // before a tap.
        barCodePresenter = new OfflineProductPresenter(this, this, destroySignal);
    }

    @Override
    public void showOfflineProduct(OfflineProductBean mBean) {
        hideLoading();
        // Only code "0000" with data counts as found; the quantity is forced to 1 before the
        // product goes to the list screen.
        if (mBean.code.equals("0000") && mBean.data != null) {
            mBean.data.quantity = 1;
            Intent intent = new Intent(this, OfflineBarCodeListActivity.class);
            Bundle extra = new Bundle();
            extra.putSerializable("extra_bar_code_list", mBean.data);
            extra.putInt("extra_shop_id", shopId);
            intent.putExtras(extra);
            startActivityForResult(intent, REQUEST_CODE_BAR_CODE_LIST);
        } else {
            // The server message is preferred; the fixed text is used only when it is empty.
            if (!TextUtils.isEmpty(mBean.msg)) {
                ToastUtils.showToast(this, mBean.msg);
            } else {
                ToastUtils.showToast(this, "输入的条形码不存在");
            }
        }
    }

    @Override
    public void showScanMessage(String mString) {
        ToastUtils.showToast(this, mString);
    }

    @Override
    public void showQrScan(QRScanBean mBean) {

    }

    @Override
    public void showScanError(String message) {

    }

    @Override
    public void showScanEmpty() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed list closes this screen too, so the user goes back past the entry form.
        if (requestCode == REQUEST_CODE_BAR_CODE_LIST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
