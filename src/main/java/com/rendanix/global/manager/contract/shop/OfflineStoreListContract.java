/*
 * Model requests the store list for a latitude and longitude, and View2, a LoadingView, shows the
 * OfflineStoreListBean or an error message.
 */
package com.rendanix.global.manager.contract.shop;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.shop.OfflineStoreListBean;

/**
 * 线下门店列表的契约接口
 */
public class OfflineStoreListContract {

    public interface Model {
        //根据经纬度获取门店列表
        void requestStoreListAt(double mLatitude, double mLongitude);
    }

    public interface View2 extends LoadingView {
        //加载线下门店的列表
        void showStoreList(OfflineStoreListBean mStoreListBean);

        //加载门店列表错误
        void showStoreListError(String message);

    }
}
