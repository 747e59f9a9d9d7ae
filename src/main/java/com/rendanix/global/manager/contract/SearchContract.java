package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListCouponBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListObtainCouponBean;

/**
 * The search result list: its goods and filters, a product put in the cart or bought at once from
 * the list, and the coupons offered for the searched words.
 */
public interface SearchContract {

    interface SearchView extends AddCartContract.AddCartListener {

        void onGoodsListLoaded(GoodsListBean result);

        void onGoodsListError(String errorMessage);

        void onFacetLoaded(GoodsListFacetBean result);

        /** The filters could not be loaded. */
        void showLoadError(String errorMessage);

        void onBuyNowSuccess(ResponseBean info);

        void onError(String s);
    }

    interface SearchCouponView extends LoadingView {

        void onCouponLoaded(GoodsListCouponBean response);

        void onObtainCouponResult(GoodsListObtainCouponBean response);

        void onObtainCouponError(String errorMessage);
    }
}
