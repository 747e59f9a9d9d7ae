/*
 * Shows a read-only view of the return address and shipping details for one after-sale
 * application, with a customer service entry in the title bar. initData reads the application id,
 * a chat url and the page tag from the intent and binds the views. loadData passes the id to the
 * address presenter. Its reply fills in every field through showReturnAddressData, or shows a
 * toast on error.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.manager.presenter.AfterSaleReturnAddressPresenter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 物流信息
 */
public final class AfterSaleExpressDetailActivity extends BaseActivity2 implements AfterSaleCallbacks.ReturnAddressDataListener {

    private AfterSaleCallbacks.AfterSaleHintErrorListener logisticsPresenter;

    private String reverseApplyId;
    /**
     * Service chat address from the intent; the right title action does nothing when it is empty.
     */
    private String url;
    private TextView receiveAddressView;

    private TextView receivePhoneView;

    private TextView receiveNameView;

    private TextView receiveZipView;

    private TextView companyView;

    private TextView expressNoView;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_aftersale_express_detail);
        // Records a simple tracking event for this page as soon as the layout is set.
        EventTracker.trackSimpleEvent(this, PageRoute.SERVICE_CUSTOMER_LOGISTICS.getRouteCode(), PageRoute.SERVICE_CUSTOMER_LOGISTICS.getPagePath());
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("物流信息", R.mipmap.icon_back, "联系客服", R.color.white, R.color.black, R.color.theme_red);

        reverseApplyId = getIntent().getStringExtra("reverseApplyId");
        url = getIntent().getStringExtra("url");
        // The referring page tag is passed on to the service chat together with this page's path.
        pageTag = getIntent().getStringExtra("ref_page");
        receiveAddressView = (TextView) findViewById(R.id.tv_return_express_address);
        receivePhoneView = (TextView) findViewById(R.id.tv_return_express_phone);
        receiveNameView = (TextView) findViewById(R.id.tv_return_express_name);
        receiveZipView = (TextView) findViewById(R.id.tv_return_express_code);
        companyView = (TextView) findViewById(R.id.return_express_company);
        expressNoView = (TextView) findViewById(R.id.return_express_no);

    }

    @Override
    public void rightTitleOnClick(View view) {
        super.rightTitleOnClick(view);
        if (NavigationHelper.isEmptyObject(url)) {
            return;
        }
        NavigationHelper.openServiceChat(this, url, pageTag, PageRoute.SERVICE_CUSTOMER_LOGISTICS.getPagePath());
    }

    @Override
    public void loadData() {
        // Created once and tied to destroySignal; the reply arrives in showReturnAddressData or
        // showReturnAddressDataError.
        if (logisticsPresenter == null) {
            logisticsPresenter = new AfterSaleReturnAddressPresenter(this, destroySignal);
        }
        logisticsPresenter.showError(reverseApplyId);
    }

    @Override
    public void showReturnAddressData(AfterSaleDetailReturnAddressAndExpressBean.Data data) {
        // Fills the address and shipping fields directly from the presenter's data without
        // checking for empty values.
        receiveAddressView.setText(data.receiveAddress);
        receivePhoneView.setText(data.recevieMoble);
        receiveNameView.setText(data.receiveName);
        receiveZipView.setText(data.receiveZip);
        companyView.setText(data.expressCompanyName);
        expressNoView.setText(data.expressNo);
    }

    @Override
    public void showReturnAddressDataError(String message) {
        ToastUtils.showShort(this, message);
    }
}
