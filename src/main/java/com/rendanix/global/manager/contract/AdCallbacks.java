/*
 * Holds listeners that receive ad content or an end or skip signal, plus action callbacks taking
 * zero to three Strings. AdEmptyListener adds nothing beyond LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;

public interface AdCallbacks {
    interface AdListener extends LoadingView {
        void showSystemAd(AdSystemBean bean);
        void showSystemNewAd(AdSystemNewBean bean);
        void showIqiyiCard(IqiyiCardBean bean);
        void completeAd();
        void skipAd();
    }

    interface AdErrorListener {
        /**
         * leftTime comes before message, and both are Strings, so a swapped call still compiles.
         */
        void showError(String leftTime, String message);
    }

    interface AdEmptyListener extends LoadingView {
    }

    interface AdActionCallbacks {
        void runAction();
        void runActionWithTwo(String value1, String value2);
        void runActionWithThree(String value1, String value2, String value3);
        void runOtherAction(String value1, String value2, String value3);
    }
}
