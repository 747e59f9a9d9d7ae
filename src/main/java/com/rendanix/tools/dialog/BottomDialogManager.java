/*
 * Singleton that shows one bottom-aligned dialog at a time. showBottomDialog dismisses the tracked
 * dialog and builds a full-screen-width window from tools_new_bottom_dialog_layout. It then adds
 * an optional content view, wires a close icon and an optional confirm button, and shows the
 * dialog. The dialog field is shared: setButtonEnabled reaches the confirm button of the current
 * dialog, and dismiss, the cancel listener, the close icon and the confirm button clear it.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;

public class BottomDialogManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BottomDialogManager instance;
    private Dialog dialog = null;

    public static BottomDialogManager getInstance() {
        if (instance == null) {
            synchronized (BottomDialogManager.class) {
                if (instance == null) {
                    instance = new BottomDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context        当前展示该Dialog的上下文对象
     * @param title          Dialog里面提示标题
     * @param contentView    内容视图，可空
     * @param confirmText    按钮的文字，为空时隐藏按钮
     * @param okListener     按钮监听器
     * @param isFixHeight    是否固定高度
     * @return Dialog
     */
    public Dialog showBottomDialog(Context context, String title, View contentView, String confirmText, final View.OnClickListener okListener, boolean isFixHeight) {
        // dismiss runs before the null-context check, so a null context still closes the previous
        // dialog and then returns null.
        dismiss();
        if (context == null) {
            return null;
        }
        dialog = new Dialog(context, R.style.tools_CustomDialog);

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (BottomDialogManager.this.dialog != null) {
                    BottomDialogManager.this.dialog.dismiss();
                    BottomDialogManager.this.dialog = null;
                }
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.tools_new_bottom_dialog_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();

        // The height is fixed to 328 dp only when requested; otherwise the window keeps the height
        // from its layout.
        if (isFixHeight) {
            lp.height = ScreenUtils.dp2px(328.0F);
        }
        window.setAttributes(lp);

        // The view is appended to the container and must not already have a parent, or
        // ViewGroup.addView throws IllegalStateException.
        if (contentView != null) {
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.tools_bottom_dialog_content_layout);
            contentLayout.addView(contentView);
        }

        view.findViewById(R.id.tools_bottom_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView button = (TextView) view.findViewById(R.id.tools_bottom_dialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okListener != null) {
                    okListener.onClick(view);
                }
                dismiss();
            }
        });

        // A null or empty label hides the confirm button, leaving only the close icon to dismiss.
        if (!TextUtils.isEmpty(confirmText)) {
            button.setText(confirmText);

        } else {
            button.setVisibility(View.GONE);
        }

        // When the title is empty, the layout's own title text stays as it is.
        if (!StringUtils.isEmpty(title)) {
            TextView titleView = (TextView) view.findViewById(R.id.tools_bottom_dialog_title);
            titleView.setText(title);
        }

        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    /**
     * Precondition: call only while a dialog is tracked. After dismiss or cancel the field is
     * null, and findViewById on it throws NullPointerException.
     */
    public void setButtonEnabled(boolean enabled) {
        TextView button = (TextView) dialog.findViewById(R.id.tools_bottom_dialog_button);
        if (button != null) {
            button.setEnabled(enabled);
        }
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
}
