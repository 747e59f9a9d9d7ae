package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;

import java.util.List;

public interface PromoterCallback {
    /**
     * There are three onSuccess overloads and three failure channels: onFail, onError and onWarn,
     * each taking a code.
     */
    interface PromoterResultCallback extends LoadingView {
        void onSuccess(ProductTagListBean data);

        void onFail(String code);

        void onError(String code);

        void onWarn(String code);

        void onSuccess(ProductListCommissionBean result);

        void onSuccess(ProductWechatQRCodeBean result);
    }

    interface PromoterListCallback {
        void onFail(String code);

        /**
         * status arrives as a list of Strings rather than a single value.
         */
        void onList(List<String> status);
    }

}
