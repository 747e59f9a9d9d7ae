/*
 * Singleton that shows one confirm dialog at a time. Each public show method returns null for a
 * null context; otherwise it calls buildDialog, which dismisses the tracked dialog, stores a new
 * one in the shared dialog field and wires the title and buttons. The show method then fills the
 * content area with text or a caller view and shows the dialog. Both buttons call their listener,
 * hide the soft keyboard and dismiss. createDialog and showConfirmDialog are thin entry points
 * that also show immediately.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;

/**
 * Alertdialog管理类
 *
 */
public final class ConfirmDialogManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ConfirmDialogManager instance;
    private Dialog dialog = null;

    public static ConfirmDialogManager getInstance() {
        if (instance == null) {
            synchronized (ConfirmDialogManager.class) {
                if (instance == null) {
                    instance = new ConfirmDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context        当前展示该Dialog的上下文对象
     * @param title          Dialog里面提示标题
     * @param msg            Dialog里面提示的字符串
     * @param confirmText    左按钮的文字，可空
     * @param cancelText     右按钮的文字，可空
     * @param okListener     左按钮监听器
     * @param cancelListener 右按钮监听器
     * @return Dialog
     */
    public Dialog showConfirmDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                    final View.OnClickListener okListener,
                                    final View.OnClickListener cancelListener) {
        // Always cancelable, so back press cancels the dialog and clears the field through the
        // cancel listener.
        return showCancelableConfirmDialog(context, title, msg, confirmText, cancelText, okListener, cancelListener, true);
    }

    /**
     * @param context        当前展示该Dialog的上下文对象
     * @param title          Dialog里面提示标题
     * @param msg            Dialog里面提示的字符串
     * @param confirmText    左按钮的文字，可空
     * @param cancelText     右按钮的文字，可空
     * @param okListener     左按钮监听器
     * @param cancelListener 右按钮监听器
     * @param cancelable     是否可以关闭dialog
     * @return Dialog
     */
    public Dialog showCancelableConfirmDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                   final View.OnClickListener okListener,
                                   final View.OnClickListener cancelListener, boolean cancelable) {
        // The null check comes before buildDialog, so with a null context the previously tracked
        // dialog is left as it is.
        if (context == null) {
            return null;
        }

        // buildDialog returns the inflated root so the message can be set, and it has already
        // replaced the field, so dialog below is the new one.
        View view = buildDialog(context, title, confirmText, cancelText, okListener, cancelListener, cancelable);

        TextView msgText = (TextView) view.findViewById(R.id.dialog_new_layout_content);
        msgText.setText(msg);

        // Only show() is guarded. On failure the exception is logged and the tracked, unshown
        // dialog is returned.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    /**
     * @param context     当前展示该Dialog的上下文对象
     * @param title       Dialog里面提示标题
     * @param contentView 内容视图
     * @param confirmText 左按钮的文字，可空
     * @param cancelText  右按钮的文字，可空
     * @param okListener  左按钮监听器
     * @param cancelListener 右按钮监听器
     * @return Dialog
     */
    public Dialog showCustomViewDialog(Context context, String title, View contentView, String confirmText, String cancelText,
                                       final View.OnClickListener okListener,
                                       final View.OnClickListener cancelListener) {
        if (context == null) {
            return null;
        }

        View view = buildDialog(context, title, confirmText, cancelText, okListener, cancelListener, true);

        // The text area is hidden and the caller's view is appended to the container. That view
        // must have no parent, or ViewGroup.addView throws IllegalStateException.
        view.findViewById(R.id.dialog_new_layout_content).setVisibility(View.GONE);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.dialog_new_layout_content_layout);
        contentLayout.addView(contentView);

        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    private View buildDialog(Context context, String title, String confirmText, String cancelText,
                             final View.OnClickListener okListener,
                             final View.OnClickListener cancelListener, boolean cancelable) {
        // dismiss must run before the field is overwritten; otherwise the old dialog would lose
        // its only reference here while still on screen.
        dismiss();
        dialog = new Dialog(context, R.style.tools_CustomDialog);

        // With cancelable false, back press cannot cancel the dialog, so only the buttons or
        // dismiss() close it.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (ConfirmDialogManager.this.dialog != null) {
                    ConfirmDialogManager.this.dialog.dismiss();
                    ConfirmDialogManager.this.dialog = null;
                }
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.tools_dialog_new_layout, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the width to 80% of the screen using integer math: 1080 / 10 * 8 = 864 px.
        lp.width = ScreenUtils.getScreenWidth() / 10 * 8;
        dialogWindow.setAttributes(lp);

        TextView okButton = (TextView) view.findViewById(R.id.dialog_new_layout_conform_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                // The keyboard is hidden after the listener and before dismiss, so an input inside
                // a custom content view does not leave the keyboard up once the dialog closes.
                KeyboardUtils.hideKeyboardView(v);
                dismiss();
            }
        });
        if (!TextUtils.isEmpty(confirmText)) {
            okButton.setText(confirmText);
        }

        TextView cancelButton = (TextView) view.findViewById(R.id.dialog_new_layout_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                KeyboardUtils.hideKeyboardView(v);
                dismiss();
            }
        });
        // With no cancel text the cancel button is hidden, and the confirm button alone gets 40 dp
        // left and right margins. The cast requires the button's parent to be a LinearLayout.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);

        } else {
            cancelButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            params.leftMargin = ScreenUtils.dp2px(40.0F);
            params.rightMargin = ScreenUtils.dp2px(40.0F);
            okButton.setLayoutParams(params);
        }

        TextView titleView = (TextView) view.findViewById(R.id.dialog_new_layout_title);
        // An empty title hides the title view, and a non-empty one forces it visible whatever the
        // layout's default is.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The field is cleared only when the dialog is showing. Exceptions from dismissing are
     * swallowed.
     */
    public void dismiss() {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Despite the name, this shows the dialog at once and returns it, exactly like
     * showConfirmDialog.
     */
    public Dialog createDialog(Context context, String title, String msg, String confirmText, String cancelText,
                               View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return showConfirmDialog(context, title, msg, confirmText, cancelText, okListener, cancelListener);
    }
}
