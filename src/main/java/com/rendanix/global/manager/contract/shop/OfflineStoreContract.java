/*
 * Splits offline store lookups over three models. StoreModel counts, loads or searches stores
 * around a coordinate. BoundsModel queries an area around a point by length and width. FilterModel
 * loads coordinates or filters stores by a list of preference ids. StoreView shows store, distance
 * and detail data, and AllStoresView handles paging, refresh and empty states.
 */
package com.rendanix.global.manager.contract.shop;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreDistanceBean;

import java.util.List;

/**
 * 线下门店的contract接口
 */
public class OfflineStoreContract {

    /**
     * 附近门店的Model接口
     */
    public interface StoreModel {
        void requestStoreCount(double latitude, double longitude);//附近店铺的数目

        void requestStores(double latitude, double longitude);//根据经纬度加载线下门店

        void requestStoresByKeyword(String keyword, double latitude, double longitude);//根据关键字搜索门店
    }

    /**
     * 线下门店第二个model接口
     */
    public interface BoundsModel {
        //查看当前地理坐标周围的商店
        void requestStoresNear(double latitude, double longitude, long length, long width);
    }

    /**
     * 线下门店第三个Model接口
     */
    public interface FilterModel {
        //筛选线下店铺
        void requestStoreCoords(double latitude, double longitude);

        /**
         * Uses the same coordinates as requestStoreCoords, plus the selected integer preference
         * ids.
         */
        void requestStoreFiltered(double latitude, double longitude, List<Integer> mPrefers);
    }

    /**
     * 线下门店主界面的view接口
     */
    public interface StoreView extends LoadingView {
        void showStoreError(String message);//展示店铺错误

        void showStore(OfflineStoreBean data);//获取门店信息

        void showStoreDistance(OfflineStoreDistanceBean data);//门店距离

        void showStoreDetail(OfflineStoreBean data);//门店详情页

        void showStoreMessage(String message);
    }

    /**
     * 线下门店列表的view接口
     */
    public interface AllStoresView extends LoadingView {

        /**
         * Takes the same OfflineAllStoreBean type as showAllStores, so the two differ only in how
         * the view uses them.
         */
        void showAllStoresPage(OfflineAllStoreBean data);

        void showStoresRefresh();//门店刷新

        void showAllStores(OfflineAllStoreBean data);

        void showStoresEmpty();//门店列表为空
    }
}
