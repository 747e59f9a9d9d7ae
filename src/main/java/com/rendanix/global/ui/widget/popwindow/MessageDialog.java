/*
 * Wraps a styled Dialog that shows one scrollable message and a confirm button. The constructor
 * inflates the layout, wires the button, and enables outside-touch cancelling and window
 * animations. After that, setMessage, setOnConfirmListener and show can be called in any order.
 * Pressing confirm calls the listener first and then dismisses.
 */
package com.rendanix.global.ui.widget.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * 文本提示框
 */
public class MessageDialog {
    private Dialog dialog;
    private TextView messageView;
    private OnConfirmListener confirmListener;

    public MessageDialog(Context context) {
        dialog = new Dialog(context, R.style.CustomDialog);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_text_tips, null);
        // The listener is read at click time, so one set after construction still fires. The
        // dialog closes whether or not a listener is set.
        content.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(v);
                }
                dismiss();
            }
        });
        messageView = (TextView) content.findViewById(R.id.tv_dialog_message);
        // Lets long text scroll inside the TextView instead of being cut off.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        // getWindow() can return null; in that case the animation style is skipped.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.AnimDialog);
        }
    }

    public void setMessage(String text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }
}
