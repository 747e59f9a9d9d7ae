/*
 * A single callback passing a title for a search list jump.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface IProductToSearchListListener extends IBaseView {
    void toSearchListListener(String mTitle);
}
