/*
 * Passes the translucent dialog style to BaseDialog; subclasses still supply getLayoutId.
 */
package com.rendanix.global.base;

import android.content.Context;

import com.rendanix.global.R;

/**
 * 自定义半透明dialog基类
 */

public abstract class TransparentDialog extends BaseDialog {
    public TransparentDialog( Context context ) {
        super(context, R.style.AppTranslucentDialog);
    }

}
