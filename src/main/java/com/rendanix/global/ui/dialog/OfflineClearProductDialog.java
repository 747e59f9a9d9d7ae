/*
 * Centered confirm dialog fragment whose title starts with a shop name and uses one of two
 * messages chosen by type. newInstance stores the shop name and type in the arguments, and
 * initViews reads them back and wires both buttons. The left button only dismisses. The right
 * button calls the OnConfirmListener set through setListener and then dismisses.
 */
package com.rendanix.global.ui.dialog;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * Description:线下确认商品
 */

public class OfflineClearProductDialog extends AppDialogFragment implements View.OnClickListener {

    private static final String KEY_SHOP_NAME = "shopName";

    private static final String KEY_TYPE = "type";

    /**
     * TYPE_MULTI_STORE selects the first title text, and every other value, TYPE_CURRENT_STORE
     * included, selects the second.
     */
    public static final int TYPE_MULTI_STORE = 1;

    public static final int TYPE_CURRENT_STORE = 2;

    private View rootView;

    private OfflineClearProductDialog.OnConfirmListener listener;

    public static OfflineClearProductDialog newInstance(String shopName, int type) {
        Bundle args = new Bundle();
        args.putString(KEY_SHOP_NAME, shopName);
        args.putInt(KEY_TYPE, type);
        OfflineClearProductDialog frag = new OfflineClearProductDialog();
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_offline_clear_product, container, false);

        // Detaches the view if it already has a parent, since a view with a parent cannot be
        // attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        initViews();

        return rootView;
    }

    private void initViews() {
        String shopName = getArguments().getString(KEY_SHOP_NAME);
        int type = getArguments().getInt(KEY_TYPE);

        // Removes the dialog's title bar while the content view is being built.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView title = (TextView) rootView.findViewById(R.id.dialog_title);
        if (type == TYPE_MULTI_STORE) {
            // shopName is prepended as it is, and a null name becomes the text "null" through Java
            // string concatenation.
            title.setText(shopName + "\u5546\u54c1\u4e0d\u652f\u6301\u52a0\u5165\u591a\u95e8\u5e97\u5546\u54c1");
        } else {
            title.setText(shopName + "\u5546\u54c1\u4e0d\u652f\u6301\u5f53\u524d\u95e8\u5e97\u7ed3\u7b97");
        }
        rootView.findViewById(R.id.dialog_hint);
        rootView.findViewById(R.id.dialog_left).setOnClickListener(this);


        rootView.findViewById(R.id.dialog_right).setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wm = window.getAttributes();
            // The window is 295dp wide, as tall as its content, and centered on a transparent
            // background.
            wm.width = ScreenUtils.dp2px(295);
            wm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(wm);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_left:
                dismiss();
                break;
            case R.id.dialog_right:
                // Without a listener, the right button only dismisses.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Any exception from show, and likewise from dismiss below, is printed and dropped.
     */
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

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller. It is called once per tap on the right button, before the dialog
     * is dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
