/*
 * Shows one notice text in a dialog with a confirm button that closes it. newInstance stores a
 * NoticeBean under CONTENT_KEY, and initView reads it back, fills the text, wires the confirm
 * button and registers a one-shot layout listener. onStart gives the window a rounded white
 * background, a fixed width and a wrapping height. After the first layout pass, the listener caps
 * the height at two thirds of the screen.
 */
package com.rendanix.global.ui.activity.offline;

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
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.DrawableUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class OfflineNoticeDialog extends DialogFragment {
    private static final String CONTENT_KEY = "content";

    private View rootView;

    public static OfflineNoticeDialog newInstance(OfflineStoreHomeBean.DataBean.NoticeBean bean) {
        Bundle bundle = new Bundle();
        OfflineNoticeDialog offlineNoticeDialog = new OfflineNoticeDialog();
        bundle.putSerializable(CONTENT_KEY, bean);
        offlineNoticeDialog.setArguments(bundle);
        return offlineNoticeDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the view is returned unattached, and the dialog then adds it as
        // its content.
        rootView = inflater.inflate(R.layout.dialog_offline_notice, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;

        getDialog().setCanceledOnTouchOutside(true);
        // This must come before the dialog's content view is set, which happens after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        OfflineStoreHomeBean.DataBean.NoticeBean content = (OfflineStoreHomeBean.DataBean.NoticeBean) getArguments().getSerializable(CONTENT_KEY);

        // Without a notice the method returns before the text, button and resize listener are set
        // up, but touching outside still closes the dialog because that was enabled above.
        if (content == null) {
            return;
        }

        TextView tv_content = (TextView) rootView.findViewById(R.id.dialog_content);
        tv_content.setText(content.content);

        TextView confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);
        confirm.setBackground(DrawableUtils.createDrawable(getResources().getColor(R.color.theme_blue2), DisplayUtils.toPx(20f)));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // Runs after the first layout pass, when rootView has a measured height, so it replaces
        // the wrap-content height set in onStart. On a 1920-pixel screen the cap is 1280, so a
        // 1500-pixel view gets a 1280-pixel window while a 900-pixel view keeps wrap content. The
        // listener then removes itself so that its own resize does not trigger it again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Window window = getDialog().getWindow();
                if (rootView.getHeight() > DisplayUtils.getScreenHeight() * 2 / 3) {
                    window.setLayout(DisplayUtils.toPx(270f), DisplayUtils.getScreenHeight() * 2 / 3);
                } else {
                    window.setLayout(DisplayUtils.toPx(270f), WindowManager.LayoutParams.WRAP_CONTENT);
                }
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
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
            // Unlike the other two dialogs, the window itself carries the rounded white background
            // here instead of a transparent one.
            window.setBackgroundDrawable(DrawableUtils.createRoundDrawable(R.color.white, 4));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DisplayUtils.toPx(270f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from super.show, such as a commit after state was saved, are printed instead
        // of thrown.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {

        // Any exception from super.dismiss is printed instead of thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
