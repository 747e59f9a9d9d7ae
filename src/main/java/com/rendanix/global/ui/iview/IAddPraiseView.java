/*
 * Callbacks reporting a praise add outcome: a success flag or an error message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface IAddPraiseView extends IBaseView {
    void addPraiseSuccess(boolean success);

    void addPraiseFailure(String errorMsg);
}
