/*
 * Sends an ad report to the server. showError nests the mark and page values in a JSON body and
 * posts it through AdApi.reportAdClick, using the lifecycle transformer given at construction.
 */
package com.rendanix.global.manager.presenter.ad;

import com.rendanix.global.manager.ad.AdApi;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 广告点击计算
 */
public final class AdClickReporter implements AdCallbacks.AdErrorListener {
    private final AdCallbacks.AdEmptyListener reportAdClick;
    private final LifecycleTransformer lifecycle;

    public AdClickReporter(AdCallbacks.AdEmptyListener reportAdClick, LifecycleTransformer lifecycle) {
        this.reportAdClick = reportAdClick;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String mark, String page) {
        JsonObject json = new JsonObject();
        json.addProperty("mark", mark);
        json.addProperty("page", page);

        // The pair is nested under "callBack", so mark "m1" on page "home" gives
        // {"callBack":{"mark":"m1","page":"home"}}.
        JsonObject object = new JsonObject();
        object.add("callBack", json);

        // Null is passed for both listener arguments, and this method hands nothing back to its
        // caller.
        AdApi.reportAdClick(lifecycle, object.toString(), null, null);
    }
}
