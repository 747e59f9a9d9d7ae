/*
 * Shows a store notice text in a centered, 270dp wide dialog with a confirm button that closes it.
 * newInstance puts the notice bean into the fragment arguments. setupViews reads it back to fill
 * the text and, after the first layout pass, caps the window height at two thirds of the screen.
 * onStart sets the rounded white background, width and gravity, and show and dismiss print and
 * swallow exceptions from the framework.
 */
package com.rendanix.global.ui.activity.offline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;

/**
 * 公告
 */

public class NoticeDialog extends DialogFragment {
    private static final String ARG_CONTENT = "content";

    public static NoticeDialog newInstance(OfflineStoreHomeBean.DataBean.NoticeBean content) {
        Bundle args = new Bundle();
        NoticeDialog fragment = new NoticeDialog();
        // Kept in the arguments Bundle so that a recreated fragment can read the same notice
        // again.
        args.putSerializable(ARG_CONTENT, content);
        fragment.setArguments(args);

        return fragment;
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_notice, container, false);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getArguments();
        OfflineStoreHomeBean.DataBean.NoticeBean arg = (OfflineStoreHomeBean.DataBean.NoticeBean) bundle.getSerializable(ARG_CONTENT);
        // Without a notice the method returns before the text, confirm button and height cap are
        // set, leaving the layout as inflated.
        if (arg == null) return;

        TextView tvContent = (TextView) rootView.findViewById(R.id.dialog_content);
        tvContent.setText(arg.content);

        TextView confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);
        confirm.setBackground(ShapeDrawables.createRoundRect(getResources().getColor(R.color.theme_blue2), ScreenUtils.dp2px(20)));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The view's height is only known after layout, so a global layout listener checks it
        // once. On a 1920px screen the cap is 1920 * 2 / 3 = 1280px, so a 1500px view gets a
        // 1280px window while a 900px view keeps wrap_content.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Window window = getDialog().getWindow();
                if (rootView.getHeight() > ScreenUtils.getScreenHeight() * 2 / 3) {
                    window.setLayout(ScreenUtils.dp2px(270),(ScreenUtils.getScreenHeight() * 2 / 3));
                }else{
                    window.setLayout(ScreenUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Removing the listener keeps the window from being resized again on every later
                // layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // Here the rounded white shape is the window background itself rather than a view
            // inside the layout.
            window.setBackgroundDrawable(ShapeDrawables.createRoundRectFromRes(R.color.white, 4));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils.dp2px(270);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
