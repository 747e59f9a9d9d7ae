/*
 * Wraps a picker's content view in a full-width dialog. The last wrapper and content view are kept
 * in static fields so that clearViews can empty them from the cancel or dismiss listeners.
 */
package com.rendanix.weidian.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rendanix.weidian.R;

public class PickerDialogHelper {

    /**
     * These fields are static, so each createDialog call replaces the views from the call before.
     */
    static LinearLayout wrapper;

    static ViewGroup contentParent;


    static DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            clearViews();
        }
    };
    static DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            clearViews();
        }
    };


    public static Dialog createDialog(Context context, View contentView) {


        // The content view must be a ViewGroup, or this cast throws.
        contentParent = (ViewGroup) contentView;
        wrapper = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wd_pull_lay, null);
        Dialog dialog = new Dialog(context, R.style.wd_CustomDialogOld);
        int w = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setMinimumWidth(w);
        wrapper.addView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Offsets and gravity are written into the window attributes, and
        // onWindowAttributesChanged then applies them to the dialog window.
        lp.x = 0; // 新位置X坐标
        lp.y = -400; // 新位置Y坐标
        lp.gravity = 68; // 根据重力进行布局
        wrapper.setMinimumWidth(w);
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.setCancelable(true);
        dialog.setContentView(wrapper);

        // The dialog is shown here only for an Activity that is not finishing; callers still check
        // isShowing before showing it themselves.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;

    }


    /**
     * Clears the wrapper's children without a new layout pass, and also removes every child of the
     * content view itself.
     */
    public static void clearViews() {
        if (wrapper != null) {
            wrapper.removeAllViewsInLayout();
        }
        if (contentParent != null) {
            contentParent.removeAllViews();
        }
    }


}
