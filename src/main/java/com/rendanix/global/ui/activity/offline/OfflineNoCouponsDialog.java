/*
 * Shows a fixed-width, centered dialog that takes no arguments and is built only from its layout,
 * with a rounded background and a close button. newInstance attaches an empty bundle, and
 * onCreateView inflates the layout and calls initView for the window styling and the close
 * handler. onStart then sizes the window each time the dialog starts.
 */
package com.rendanix.global.ui.activity.offline;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.DrawableUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class OfflineNoCouponsDialog extends DialogFragment {

    private View rootView;

    public static OfflineNoCouponsDialog newInstance() {
        Bundle bundle = new Bundle();
        OfflineNoCouponsDialog offlineNoCouponsDialog = new OfflineNoCouponsDialog();
        offlineNoCouponsDialog.setArguments(bundle);
        return offlineNoCouponsDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_no_coupons, container);
        initView();
        return rootView;
    }

    private void initView() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;

        getDialog().setCanceledOnTouchOutside(true);
        // This must run before the dialog's content view is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The rounded white shape comes from view_bg, because onStart makes the window background
        // transparent.
        rootView.findViewById(R.id.view_bg).setBackground(DrawableUtils.createRoundDrawable(R.color.white, 4));

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * DialogFragment生命周期方法，设置dialog的样式在onStart中修改
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // The width comes from DisplayUtils.toPx(270f), while the height wraps the layout.
            params.width = DisplayUtils.toPx(270f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from super.show, such as a transaction committed after state was saved, are
        // printed rather than thrown.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {

        // Any exception from super.dismiss is printed rather than thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
