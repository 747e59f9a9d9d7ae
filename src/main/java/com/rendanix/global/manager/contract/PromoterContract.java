package com.rendanix.global.manager.contract;

public interface PromoterContract {

    /**
     * A page that shows promoter commission, product tags and the WeChat QR code; the answers
     * come from PromoterPresenter.
     */
    interface PromoterView extends PromoterCallback.PromoterResultCallback {
    }
}
