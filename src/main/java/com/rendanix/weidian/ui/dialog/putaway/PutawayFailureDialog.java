/*
 * Shows a failure message with confirm and cancel buttons. Each tap is forwarded to the matching
 * DialogInterface.OnClickListener with this dialog and the tapped view's id, and closing the
 * dialog is left to the listener.
 */
package com.rendanix.weidian.ui.dialog.putaway;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseDialog;

public class PutawayFailureDialog extends WDBaseDialog {

    public PutawayFailureDialog(Context context,String text, final DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener) {
        super(context);
        // Listeners are not null-checked, so a null one throws when its button is tapped.
        findViewById(R.id.wd_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick(PutawayFailureDialog.this, v.getId());
            }
        });

        findViewById(R.id.wd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(PutawayFailureDialog.this,v.getId());
            }
        });
        // setText is skipped when text is null or empty, which leaves the layout's own message in
        // place.
        if (!TextUtils.isEmpty(text)){
            ((TextView)findViewById(R.id.wd_text)).setText(text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_dialog_found_putaway_failure;
    }
}
