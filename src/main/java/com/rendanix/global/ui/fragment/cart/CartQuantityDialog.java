/*
 * Builds, shows and returns a dialog for typing an item quantity. The layout is inflated first and
 * its title, field and buttons are filled from the arguments. The dialog is then shown and the
 * view is installed as its window content. The entered number reaches the caller through the int
 * "which" argument of the positive DialogInterface.OnClickListener, and the negative listener
 * always receives 0. A delayed task opens the soft keyboard once the field has focus.
 */
package com.rendanix.global.ui.fragment.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * 商品数量编辑弹窗。
 */
public class CartQuantityDialog {

    /**
     * Must be called on a thread with a Looper, because the keyboard task uses a Handler created
     * on the calling thread.
     */
    public static Dialog createQuantityDialog(Context context, String messageText, String defaultValue, String positiveText, String negativeText, boolean cancelable, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) throws Exception {
        View contentView = View.inflate(context, R.layout.dialog_cart_qunantity_edit, null);
        TextView messageTextView = contentView.findViewById(R.id.show_txt);
        TextView titleTextView = contentView.findViewById(R.id.showTitleText);
        EditText input = contentView.findViewById(R.id.show_edit);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button positiveButton = contentView.findViewById(R.id.app_yes);
        Button negativeButton = contentView.findViewById(R.id.app_no);
        messageTextView.setVisibility(View.GONE);
        input.setVisibility(View.VISIBLE);
        input.setFocusable(true);
        input.requestFocus();
        final String defaultText = null == defaultValue ? "" : defaultValue;
        // Runs 100 ms later. If the field still holds focus, the keyboard is toggled open;
        // otherwise it is hidden for the field's window.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                boolean open = input.isFocused();
                InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (open) {
                    //弹出输入法
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    //隐藏输入法  
                    inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            }
        }, 100);
        titleTextView.setText(messageText);
        input.setText(defaultText);
        // Puts the cursor after the default text, e.g. a default of "12" gives selection index 2.
        // A null default was already mapped to "", so the index is then 0.
        input.setSelection(String.valueOf(defaultText).length());
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.getWindow().setContentView(contentView);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onPositiveClick != null) {
                    try {
                        String value = input.getText().toString();
                        // Text "5" gives which = 5. Empty text or a number outside int range makes
                        // Integer.valueOf throw, and the catch passes Integer.MAX_VALUE instead,
                        // so that value marks input that could not be parsed.
                        onPositiveClick.onClick(dialog, Integer.valueOf(value));
                    } catch (Exception localException) {
                        onPositiveClick.onClick(dialog, Integer.MAX_VALUE);
                    }
                }
                // Dismissal happens after the callback, and also when no listener was given.
                dialog.dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onNegativeClick != null) {
                    onNegativeClick.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
