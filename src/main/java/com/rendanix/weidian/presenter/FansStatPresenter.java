/*
 * Builds the JSON params for one statistic query and reports the answer together with its stat
 * type, so several charts can load at once and each result reaches the right one.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDMicroShopFansGetShopStatDataBean;
import com.rendanix.weidian.contract.FansStatContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter for the shop statistics (traffic "1", sales "2", fans "3") between two dates.
 */
public class FansStatPresenter implements FansStatContract.Model {

    private FansStatContract.View2 view;
    private LifecycleTransformer lifecycle;

    public FansStatPresenter(FansStatContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * A list answer goes to showFansList with the stat type; a failure to showFansStat, which
     * clears that type's chart.
     */
    @Override
    public void requestFansStat(String beginDate, String endDate, long count, final String statType) {
        // e.g. count 7 and type "2" give {"beginDate":..., "endDate":..., "count":7, "type":"2"}.
        JsonObject param = new JsonObject();
        param.addProperty("beginDate", beginDate);
        param.addProperty("endDate", endDate);
        // A negative count leaves the key out entirely; 0 is still sent.
        if (count >= 0) {
            param.addProperty("count", count);
        }
        param.addProperty("type", statType);
        ShopApi.getShopFansStats(lifecycle, param.toString(), new Callbacks.ResponseListener<WDMicroShopFansGetShopStatDataBean>() {
            @Override
            public void onResponse(WDMicroShopFansGetShopStatDataBean bean) {
                // Success needs code "0000" and a non-null list; an empty list still counts as
                // success and reaches showFansList.
                if (bean != null && "0000".equals(bean.code) && bean.data != null && bean.data.list != null) {
                    view.showFansList(statType, bean.data.list);
                } else {
                    // statType is final so both listeners can pass it back; the message is
                    // bean.msg, or empty when there is no bean.
                    view.showFansStat(statType, bean == null ? "" : bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures take the same path as a bad answer, with the exception's
                // message.
                view.showFansStat(statType, error.getMessage());
            }
        });
    }
}
