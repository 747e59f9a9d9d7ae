/*
 * Shows a small centered dialog for the no-coupons case, which the user closes with its close icon
 * or by tapping outside. onCreateView inflates the layout and wires it through setupViews, and
 * onStart then sizes the window. show and dismiss wrap the framework calls so their exceptions are
 * printed instead of thrown.
 */
package com.rendanix.global.ui.activity.offline;

import android.app.Dialog;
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
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;

/**
 * 暂无优惠券
 */

public class NoCouponsDialog extends DialogFragment {
    private View rootView;

    public static NoCouponsDialog newInstance() {
        Bundle args = new Bundle();
        NoCouponsDialog fragment = new NoCouponsDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_no_coupons, container);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        // The dialog already exists when onCreateView runs, so its window animation, outside-touch
        // cancelling and title removal are set here during view setup.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView.findViewById(R.id.view_bg).setBackground(ShapeDrawables.createRoundRectFromRes(R.color.white, 4));

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded white view_bg drawn in setupViews
            // form the visible edge of the dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is fixed at 270dp while height follows the content, and gravity below centers
            // the window on screen.
            attributes.width = ScreenUtils.dp2px(270);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An exception from showing, for example when the fragment manager has already saved its
        // state, is printed and ignored, so the caller gets no error.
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
