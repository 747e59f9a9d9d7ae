/*
 * Holds listeners for shop sort data, shop coupons, the shop home, shop details and the shop home
 * list. Callbacks update counts, follow, like, pass a shop id or record a visit. Each listener
 * pairs its data method with an error method, and most add warning, loading or completion signals.
 * Shop ids are longs in every callback except updateShopCount, which takes two ints.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.shop.ShopDetailsBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.bean.product.shop.ShopSortBean;
import com.rendanix.global.manager.bean.usercenter.CouponShopBean;

public interface ShopCallbacks {
    interface ShopSortListener extends LoadingView {
        void showShopSort(ShopSortBean bean);
        void showShopSortError(String message);
        void completeShopSort();
    }

    interface ShopCouponListener extends LoadingView {
        void showShopCoupon(CouponShopBean bean);
        /**
         * Delivers a bare int code separately from the coupon bean and the error message.
         */
        void showShopCode(int code);
        void showShopCouponError(String message);
        void completeShopCoupon();
        void showShopWarning(String message);
    }

    interface ShopHomeListener extends LoadingView {
        void showShopHome(ShopHomeBean bean);
        void showShopHomeError(String message);
        void showShopHomeLoading();
        void showShopHomeWarning(String message);
        void completeShopHome();
    }

    interface ShopDetailsListener extends LoadingView {
        void showShopDetails(ShopDetailsBean bean);
        void showShopDetailsError(String message);
        void showShopLoading();
        void showShopDetailsWarning(String message);
        void completeShopDetails();
    }

    interface ShopHomeListListener extends LoadingView {
        void showShopHomeList(ShopHomeListBean bean);
        void showShopHomeListError(String message);
    }

    interface ShopCountCallback {
        void updateShopCount(int shopId, int nowShopId);
        void updateShopCountById(long shopId, int count);
    }

    /**
     * Follow and like each come as an add and remove pair taking the same long shop id.
     */
    interface ShopFollowCallbacks {
        void followShop(long shopId);
        void unfollowShop(long shopId);
    }

    interface ShopLikeCallbacks {
        void likeShop(long shopId);
        void unlikeShop(long shopId);
    }

    interface ShopIdCallback {
        void useShopId(long shopId);
    }

    interface ShopVisitCallback {
        void visitShop(long shopId);
    }
}
