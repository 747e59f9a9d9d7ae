/*
 * Patch callbacks: a PatchBean on success or a message on failure.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.PatchBean;

public interface IPatchView extends IBaseView {
    void onGetPatchSuccess(PatchBean bean);

    void onGetPatchFailed(String msg);

}
