/*
 * Callback whose success value is a MakeUpFeaturesBeanList, while failure gets a message string.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.makeup.MakeUpFeaturesBeanList;

public interface IMakeupFeaturesListener extends BaseListener {
    void onSuccess(MakeUpFeaturesBeanList bean);
    void onFailure(String msg);
}
