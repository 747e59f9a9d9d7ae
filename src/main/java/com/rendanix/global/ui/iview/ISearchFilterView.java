/*
 * Extends IBaseView with a single callback, finishActivity, which takes no arguments.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface ISearchFilterView extends IBaseView {
    void finishActivity();
}
