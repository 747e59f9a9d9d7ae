/*
 * A dialog with share and go-back buttons and a message line. Each button forwards its tap to its
 * own DialogInterface.OnClickListener, passing this dialog and the tapped view's id.
 */
package com.rendanix.weidian.ui.dialog.putaway;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseDialog;

/**
 * 上架商品结果dialog
 */

public class ProductInfoResultDialog extends WDBaseDialog{
    public ProductInfoResultDialog(Context context, String text, final DialogInterface.OnClickListener shareListener, final DialogInterface.OnClickListener gobackListener) {
        super(context);
        // Both listeners are captured as final and not null-checked, so a null listener throws
        // when its button is tapped. Neither handler dismisses the dialog.
        findViewById(R.id.wd_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListener.onClick(ProductInfoResultDialog.this, v.getId());
            }
        });

        findViewById(R.id.wd_goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gobackListener.onClick(ProductInfoResultDialog.this,v.getId());
            }
        });
        TextView message = (TextView) findViewById(R.id.wd_text);
        // A null or empty text leaves the message view showing whatever its layout already holds.
        if (!TextUtils.isEmpty(text)){
            message.setText(text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_dialog_product_info_result;
    }
}
