/*
 * Fetches patch data for a URL through the patch model. The view gets the bean only when it has
 * patchData and its msg is "OK"; otherwise it gets a failure text with a prefix.
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.PatchBean;
import com.rendanix.global.manager.listener.VolleyResponseListener;
import com.rendanix.global.manager.model.IPatchModel;
import com.rendanix.global.manager.model.impl.PatchModelImpl;
import com.rendanix.global.ui.iview.IPatchView;

public class PatchPresenter {
    private IPatchView view;
    private IPatchModel model;

    public PatchPresenter(IPatchView patchView) {
        this.view = patchView;
        this.model = new PatchModelImpl();
    }

    public void getPatch(String url) {
        model.getPatchData(url, new VolleyResponseListener<PatchBean>() {
            // Parse errors produce no view callback.
            @Override
            public void parseError() {

            }

            @Override
            public void onSuccess(PatchBean patchBean) {
                // A null bean produces no callback at all.
                if (patchBean != null) {
                    if (patchBean.patchData != null && patchBean.msg.equals("OK")) {
                        view.onGetPatchSuccess(patchBean);
                    } else {
                        // Calls this listener's own onFailure, so rejected beans and transport
                        // errors share one message path. As a result, an empty msg is also
                        // suppressed.
                        onFailure(patchBean.msg);
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (!TextUtils.isEmpty(result))
                    view.onGetPatchFailed("没有可用补丁：" + result);
            }
        });
    }
}
