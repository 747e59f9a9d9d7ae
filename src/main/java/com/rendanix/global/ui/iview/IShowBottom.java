/*
 * Extends IBaseView with a single callback, showBottom, which takes no arguments.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface IShowBottom extends IBaseView {
    void showBottom();
}
