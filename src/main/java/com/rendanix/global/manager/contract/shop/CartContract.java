/*
 * Collects cart-related contracts. The models cover plastic bags and deleting a cart item, batch
 * deletion for a user, and store location and barcode lookup. These pair with views for the simple
 * cart, the new cart, scanned offline products and available coupons. Every view extends
 * LoadingView and has its own error method.
 */
package com.rendanix.global.manager.contract.shop;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflinePlasticBagBean;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;

import java.util.List;

/**
 * 购物车的契约接口类
 */
public class CartContract {

    public interface CartModel {

        /**
         * Takes the current plastic-bag list along with the product id; CartView.showPlasticBags
         * is the matching display method.
         */
        void requestPlasticBags(List<OfflinePlasticBagBean.Data> mPlasticProducts, long productId);//获取purchase bag

        void requestDeleteCart(long productSkuId);//删除购物车
    }

    //购物车的view层
    public interface CartView extends LoadingView {

        void showSimpleCart(SimplenessCart cart);//加载简版购物车

        void showCartError2(String errors);//购物车加载错误

        void showCartMessage(String message);//操作购物车后的提示信息

        void showPlasticBags(OfflinePlasticBagBean msg);
    }

    //新版本购物车的view接口
    public interface NewCartView extends LoadingView {

        void showNewCart(NewCart cart);//加载新购物车

        void showNewCartError(String errors);//购物车加载错误
    }

    //购物车批量删除的model层
    public interface BatchModel {
        /**
         * Deletes several bundles for one user in a single request; mBundles holds their ids.
         */
        void requestBatchDelete(long mUserId, List<Long> mBundles);//批量删除购物车
    }

    //扫码商品的view层
    public interface ScanView extends LoadingView {
        void showOfflineProduct(OfflineProductBean data);//加载离线商品

        void showScanError(String errors);

        void showScanEmpty();

        void showQrScan(QRScanBean data);

        void showScanMessage(String message);
    }

    //根据商品获取门店位置
    public interface StoreModel {
        /**
         * Needs both coordinates plus the SKU and product ids, and pageSize sets how many results
         * come back per page.
         */
        void requestStoreLocation(String productSkuId, double latitude, double longitude, long productId, int pageSize);

        void queryBarCode(String code, int shopId);
    }

    public interface CouponView extends LoadingView {

        void showAvailableCoupons(AvailableCouponsResponse data);//显示优惠券

        void showCouponsError(String message);//显示优惠券错误
    }

}
