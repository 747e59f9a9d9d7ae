/*
 * Loads makeup feature lists through a MakeUpFeaturesModelImpl and reports to a view that reuses
 * the brand view interface, typed on MakeUpFeaturesBeanList. The success callback asks
 * ResponseCodeHandler whether the bean is acceptable and shows any tmessage. It then reports
 * success, failure with the server's msg, token invalid, or the server_error_msg resource. Network
 * and parse failures map directly to the view's error methods.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.makeup.MakeUpFeaturesBeanList;
import com.rendanix.global.manager.listener.IMakeupFeaturesListener;
import com.rendanix.global.manager.model.IMakeUpFeaturesModel;
import com.rendanix.global.manager.model.impl.MakeUpFeaturesModelImpl;
import com.rendanix.global.ui.iview.IMakeupBrandView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class MakeUpFeaturesPresenter {
    /**
     * Needed only to look up the server_error_msg string when the handler rejects a response.
     */
    private Context context;
    private IMakeUpFeaturesModel featuresModel;
    /**
     * Same view interface as the brand presenter, typed here on the feature list bean.
     */
    private IMakeupBrandView<MakeUpFeaturesBeanList> iMakeUpFeaturesView;

    public MakeUpFeaturesPresenter(Context context, IMakeupBrandView<MakeUpFeaturesBeanList> iMakeUpFeaturesView) {
        this.iMakeUpFeaturesView = iMakeUpFeaturesView;
        this.context = context;
        featuresModel = new MakeUpFeaturesModelImpl();
    }

    public void getMakeUpFeaturesData(String params) {
        featuresModel.getMakeUpFeaturesData(params, new IMakeupFeaturesListener() {
            @Override
            public void onSuccess(MakeUpFeaturesBeanList makeUpFeaturesBeanList) {
                // Classification happens before any view call; tmessage display below does not
                // depend on its result.
                ResponseBean rebean = ResponseCodeHandler.handleResponse(makeUpFeaturesBeanList);
                if (!Utils.isNull(makeUpFeaturesBeanList) && !Utils.isNull(makeUpFeaturesBeanList.tmessage)) {
                    iMakeUpFeaturesView.showTMessage(makeUpFeaturesBeanList.tmessage);
                }
                if (rebean.success) {
                    // Both conditions must hold: msg equal to "OK" ignoring case, and non-null
                    // data. For example msg "OK" with null data is reported as a failure with text
                    // "OK".
                    if (makeUpFeaturesBeanList.msg.equalsIgnoreCase("OK") && makeUpFeaturesBeanList.data != null) {
                        iMakeUpFeaturesView.onGetMakeUpDataSuccess(makeUpFeaturesBeanList);
                    } else {
                        iMakeUpFeaturesView.onGetMakeUpDataFailed(makeUpFeaturesBeanList.msg);
                    }
                } else {
                    if (rebean.tokenMiss) {
                        // Token loss is reported on its own and not as a data failure.
                        iMakeUpFeaturesView.tokenInvalid();
                    } else {
                        iMakeUpFeaturesView.onGetMakeUpDataFailed(context.getString(R.string.server_error_msg));
                    }
                }

            }

            @Override
            public void onFailure(String result) {
                iMakeUpFeaturesView.showNetError();
            }

            @Override
            public void parseError() {
                iMakeUpFeaturesView.showParseError();
            }

        });
    }
}
