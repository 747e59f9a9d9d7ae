/*
 * A confirm-or-cancel dialog on its own layout that forwards each button tap to a caller-supplied
 * DialogInterface.OnClickListener. The listener receives this dialog, and the clicked view's id is
 * passed as the which argument rather than a DialogInterface button constant. Neither listener is
 * null-checked, and closing the dialog is left to them.
 */
package com.rendanix.weidian.ui.dialog.putaway;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseDialog;

/**
 * 上架商品信息Dialog
 */

public class ProductInfoPutawayDialog extends WDBaseDialog{
    public ProductInfoPutawayDialog(Context context,  final DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener) {
        super(context);
        findViewById(R.id.wd_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick(ProductInfoPutawayDialog.this, v.getId());
            }
        });

        findViewById(R.id.wd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(ProductInfoPutawayDialog.this,v.getId());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_dialog_product_info_putaway;
    }
}
