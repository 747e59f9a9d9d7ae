/*
 * Shows a bottom-anchored dialog that lists a store's services, one row per entry, above a confirm
 * button. newInstance puts the list into the fragment arguments, and onCreateView inflates the
 * layout and calls initViews to build the rows from those arguments. After the first layout pass,
 * the window height is capped at two-thirds of the screen. onStart then makes the window full
 * width, transparent and bottom-gravity. The show and dismiss methods print any exception instead
 * of throwing it.
 */
package com.rendanix.global.ui.activity.offline;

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
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.DrawableUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：实体店服务Dialog
 */
public class OfflineServiceDialog extends DialogFragment {
    private static final String CONTENT_KEY = "content";
    private View rootView;

    /**
     * The cast to Serializable throws ClassCastException if the list implementation is not
     * Serializable, so callers must pass such a list.
     */
    public static OfflineServiceDialog newInstance(List<OfflineStoreHomeBean.DataBean.ServerListBean> content) {
        Bundle args = new Bundle();
        OfflineServiceDialog dialog = new OfflineServiceDialog();
        args.putSerializable(CONTENT_KEY, (Serializable) content);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_service, container);
        initViews();
        return rootView;
    }

    private void initViews() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The list is read back under the same key newInstance used. An empty list adds no rows
        // and leaves only the button, while a missing argument makes the loop throw
        // NullPointerException.
        List<OfflineStoreHomeBean.DataBean.ServerListBean> list = (List<OfflineStoreHomeBean.DataBean.ServerListBean>) getArguments().getSerializable(CONTENT_KEY);
        LinearLayout serviceLayout = (LinearLayout) rootView.findViewById(R.id.layout_service);
        for (OfflineStoreHomeBean.DataBean.ServerListBean serverListBean : list) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_offline_service, null);
            SimpleDraweeView draweeView = (SimpleDraweeView) itemView.findViewById(R.id.draweeview);
            // The icon path goes through getFullUrl before loading, so the bean may hold a
            // relative URL.
            ImageUtils.ImageLoader.load(draweeView, ImageUrlUtils.getFullUrl(serverListBean.iconUrl));
            TextView titleTextView = (TextView) itemView.findViewById(R.id.title);
            titleTextView.setText(serverListBean.name);
            TextView contentTextView = (TextView) itemView.findViewById(R.id.content);
            contentTextView.setText(serverListBean.content);
            serviceLayout.addView(itemView);
        }

        //按钮
        TextView tvConfirm = (TextView) rootView.findViewById(R.id.dialog_confirm);
        // Gives the button a rounded background in the theme blue with a 20dp corner radius.
        tvConfirm.setBackground(DrawableUtils.createRoundDrawable(getResources().getColor(R.color.theme_blue2), DisplayUtils.dpToPx(20)));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the dialog closes.
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // The real content height is only known after layout, so the size is chosen here. With a
        // screen height of 1920, the cap is 1920*2/3 = 1280. A root 1500 tall gets a 1280-high
        // window, and a root 1000 tall keeps wrap-content.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Window window = OfflineServiceDialog.this.getDialog().getWindow();
                if (OfflineServiceDialog.this.rootView.getHeight() > DisplayUtils.getScreenHeight()*2/3) {
                    window.setLayout(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()*2/3); //宽高可设置具体大小
                } else {
                    window.setLayout(DisplayUtils.getScreenWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT); //设置高度为自适应
                }

                // Removing the listener makes the resize run once, since setLayout triggers
                // further layout passes that would call it again.
                OfflineServiceDialog.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Runs before the global layout listener fires, so the height set here can later be replaced
     * by the two-thirds cap.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent background lets the layout's own background show at the edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DisplayUtils.getScreenWidth();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        }

    }

    /**
     * Exceptions raised while committing the fragment are printed instead of reaching the caller,
     * and the analytics call is skipped when super.show fails.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from dismissing, for example with no attached manager, are printed instead of
     * thrown.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
