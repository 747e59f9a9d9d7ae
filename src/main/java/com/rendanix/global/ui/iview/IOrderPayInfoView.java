/*
 * Order payment callbacks for three loads, each with success and failure: the order pay info data,
 * a list of pay announcements, and the available payment methods; every failure carries a message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;

import java.util.ArrayList;

public interface IOrderPayInfoView extends IBaseView {
    void onOrderPayInfoSuccess(OrderPayInfoBean.Data data);

    void onOrderPayInfoFailure(String errorMsg);

    void onPayAnnouncementSuccess(ArrayList<PayAnnouncementBean.Data> dataList);

    void onPayAnnouncementFailure(String errorMsg);

    void onOrderPayMethodSuccess(PaymentsBean paymentsBean);

    void onOrderPayMethodFailure(String errorMsg);
}
