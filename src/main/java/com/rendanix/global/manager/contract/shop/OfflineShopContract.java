package com.rendanix.global.manager.contract.shop;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreCouponBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;

/**
 * 线下门店首页的契约类
 */
public class OfflineShopContract {

    /**
     * 线下门店首页的Model层接口
     */
    public interface Model {
        //根据门店ID加载门店信息
        void requestShopStore(long mStoreId);

        //加载优惠劵信息
        void requestShopCoupons(long mStoreId);

        //加载门店列表
        void requestShopList(long mStoreId);

        //加载店铺首页的列表
        void requestShopHomeList(long mShopId);
    }

    /**
     * 线下门店View层的接口
     */
    public interface View2 extends LoadingView {

        //门店列表为空
        void showShopEmpty();

        //门店列表刷新
        void showShopRefresh();

        //加载门店信息
        void showShopStore(OfflineStoreBean shopStore);

        //显示线下门店的提示信息
        void showShopMessage(String message);

        //显示警告提示
        void showShopWarning(String message);

        //加载优惠劵信息
        void showShopCoupons(OfflineStoreCouponBean mCoupons);

        //显示门店主界面列表
        void showShopHome(OfflineStoreHomeBean success);

        //加载商店首页的基本信息
        void showShopHomeInfo(ShopHomeBean mShopHomeBean);

        //加载商品列表信息
        void showShopHomeList(ShopHomeListBean mShopHomeListBean);

        //线下门店主界面错误
        void showShopError(String message);

    }
}
