/*
 * Full-screen dialog for a new product that closes itself shortly after any tap on its root view.
 */
package com.rendanix.global.ui.pop;

import android.content.Context;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.TransparentDialog;
import com.rendanix.tools.Utils.ScreenUtils;

public final class NewProductFristDialog extends TransparentDialog {

    public NewProductFristDialog(Context context) {
        super(context);
        View root = findViewById(R.id.dialog_new_product_root);
        // The root is stretched to the screen size so the whole screen is the tap area.
        root.getLayoutParams().width = ScreenUtils.getScreenWidth();
        root.getLayoutParams().height = ScreenUtils.getScreenHeight();
        findViewById(R.id.dialog_new_product_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs 800 ms after the tap on the inherited handler, and each further
                // tap posts another dismiss.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 800);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_product_frist;
    }
}
