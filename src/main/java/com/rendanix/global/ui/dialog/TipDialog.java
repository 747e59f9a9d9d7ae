/*
 * Wraps a plain Dialog that shows an HTML-formatted tip and a confirm button. The content is bound
 * once in the constructor. The listener may be set later, because the click handler reads it at
 * tap time. show and dismiss act only when the visible state would change.
 */
package com.rendanix.global.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;

public class TipDialog {
    public interface ConfirmListener {
        void onConfirm();
    }

    private Dialog dialog;
    private String content;
    private Context context;
    public ConfirmListener listener;

    public TipDialog(Context context, String content) {
        this.context = context;
        // The dialog is built right away, so the context must be able to host a dialog when the
        // constructor runs.
        dialog = new Dialog(this.context, R.style.tools_CustomDialog);
        dialog.setContentView(R.layout.common_dialog_tip);
        this.content = content;
        bindViews();
    }

    private void bindViews() {
        // With no listener set, tapping confirm does nothing and the dialog stays open. With one,
        // the dialog closes first and then onConfirm runs.
        dialog.findViewById(R.id.tv_cofirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.dismiss();
                    listener.onConfirm();
                }
            }
        });
        // Null or empty content leaves the layout's default text. Otherwise Html.fromHtml renders
        // the markup into styled text.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) dialog.findViewById(R.id.tv_content)).setText(Html.fromHtml(content));
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
