/*
 * Callbacks for health product data, delivered as a MakeUpBrandBean, or a failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;

public interface IHealthProductView extends IBaseView {
    void onGetHealthProductDataSuccess(MakeUpBrandBean data);

    void onGetHealthProductDataFailed(String msg);
}
