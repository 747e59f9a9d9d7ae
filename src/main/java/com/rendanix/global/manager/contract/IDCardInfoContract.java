package com.rendanix.global.manager.contract;

public interface IDCardInfoContract {

    /**
     * The ID card block of a checkout; the answers come from camera.IDCardInfoPresenter.
     */
    interface IdCardListCallback extends IdCardCallback.IdCardListCallback {
    }
}
