/*
 * Pairs a LoadingView-based view that gets commission, tag list or QR code results, each with its
 * own error string, with calls to load them.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;

import java.util.List;

public interface PromoterCallback {
    interface PromoterResultCallback extends LoadingView {
        void onCommissionLoaded(ProductListCommissionBean result);

        void onCommissionFail(String error);

        void onTagListLoaded(ProductTagListBean data);

        void onTagListFail(String error);

        void onQRCodeLoaded(ProductWechatQRCodeBean result);

        void onQRCodeFail(String error);
    }

    interface PromoterListCallback {
        /**
         * Commission is requested for a whole list of product IDs at once, while tags and QR code
         * take a single productId.
         */
        void loadProductCommission(List<String> productIds);

        void loadProductTags(String productId);

        void loadWechatQRCode(String productId);
    }

}
