/*
 * Shows the store's service list as a full-width sheet at the bottom of the screen, with one row
 * per service showing its icon, title and text; the confirm button or an outside tap closes it.
 * newInstance stores the list in the arguments, and setupViews inflates a row for each entry. Once
 * laid out, the window is capped at two thirds of the screen height. onStart sets the transparent
 * background, full width and bottom gravity, and show and dismiss print and swallow exceptions
 * from the framework.
 */
package com.rendanix.global.ui.activity.offline;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.List;

/**
 * 服务
 */

public class ServiceDialog extends DialogFragment {
    private static final String ARG_CONTENT = "content";

    public static ServiceDialog newInstance(List<OfflineStoreHomeBean.DataBean.ServerListBean> content) {
        Bundle args = new Bundle();
        ServiceDialog fragment = new ServiceDialog();
        // Because of the cast, the list passed in must itself be Serializable, as ArrayList is;
        // any other List type fails here with ClassCastException.
        args.putSerializable(ARG_CONTENT, (Serializable) content);
        fragment.setArguments(args);

        return fragment;
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_service, container);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Read back from the arguments, so the rows are rebuilt from the same list when the
        // fragment is recreated.
        List<OfflineStoreHomeBean.DataBean.ServerListBean> serverListBeen = (List<OfflineStoreHomeBean.DataBean.ServerListBean>) getArguments().getSerializable(ARG_CONTENT);

        LinearLayout layoutService = (LinearLayout) rootView.findViewById(R.id.layout_service);
        for (OfflineStoreHomeBean.DataBean.ServerListBean serverListBean : serverListBeen) {
            // Each row is inflated without a parent and added to layout_service in list order, so
            // rows appear on screen in the same order as the list.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_offline_service, null);
            SimpleDraweeView draweeview = (SimpleDraweeView) inflate.findViewById(R.id.draweeview);
            // The icon address goes through UrlUtils.normalizeUrl before it is handed to
            // ImageLoader for the row's drawee view.
            ImageLoader.load(draweeview, UrlUtils.normalizeUrl(serverListBean.iconUrl));

            TextView tvTitle = (TextView) inflate.findViewById(R.id.title);
            tvTitle.setText(serverListBean.name);

            TextView tvContent = (TextView) inflate.findViewById(R.id.content);
            tvContent.setText(serverListBean.content);

            layoutService.addView(inflate);
        }

        TextView confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);
        confirm.setBackground(ShapeDrawables.createRoundRect(getResources().getColor(R.color.theme_blue2), ScreenUtils.dp2px(20)));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Uses the same one-shot height check as a centered dialog, but the width stays at the
        // full screen width. On a 1920px screen, a view taller than 1280px is cut to 1280px and a
        // shorter one wraps its content.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Window window = getDialog().getWindow();
                if (rootView.getHeight() > ScreenUtils.getScreenHeight() * 2/3) {
                    window.setLayout(ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenHeight() * 2 / 3));
                } else {
                    window.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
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
            // The transparent window lets the layout's own background show. Gravity BOTTOM
            // together with the full screen width places the sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils.getScreenWidth();
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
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
