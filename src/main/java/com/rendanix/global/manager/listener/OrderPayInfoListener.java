/*
 * Three callback pairs for PaymentsBean, OrderPayInfoBean and PayAnnouncementBean results. Each
 * failure counterpart takes a message string, and implementers must also handle parseError from
 * BaseListener.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;

public interface OrderPayInfoListener extends BaseListener {
    void onOrderPayMethodSuccess(PaymentsBean bean);
    void onOrderPayMethodFailure(String msg);

    void onOrderPayInfoSuccess(OrderPayInfoBean bean);
    void onOrderPayInfoFailure(String msg);

    void onPayAnnouncementSuccess(PayAnnouncementBean bean);
    void onPayAnnouncementFailure(String msg);
}
