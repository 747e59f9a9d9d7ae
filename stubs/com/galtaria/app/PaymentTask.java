package com.galtaria.app;

import android.app.Activity;

/**
 * Stand-in for the payment SDK behind the "BESTPAY" channel (com.galtaria.app), written for this
 * project: it is not served by any registry and its payment service is not reachable here. pay()
 * opens no payment, so the order stays unpaid.
 */
public class PaymentTask {
    public PaymentTask(Activity activity) {
    }

    public void pay(String orderInfo) {
    }
}
