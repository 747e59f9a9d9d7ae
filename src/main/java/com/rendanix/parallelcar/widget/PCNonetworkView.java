/*
 * A no-network placeholder that inflates its layout to fill the view. Its button opens the system
 * settings screen. If launching fails, it shows a toast instead. The click handler is fixed at
 * construction and cannot be replaced from outside.
 */
package com.rendanix.parallelcar.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 没有网络时展示的网络的View
 */
public class PCNonetworkView extends FrameLayout {
    private View rootView;
    private TextView retryButton;

    public PCNonetworkView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PCNonetworkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        rootView = inflate(getContext(), R.layout.pc_view_no_network, null);
        retryButton = (TextView) rootView.findViewById(R.id.pc_button);
        // -1 is MATCH_PARENT for both width and height.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        this.addView(rootView, layoutParams);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 打开网络设置界面
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);

                    // Any exception from launching falls to the toast below, for example when no
                    // activity handles the action.
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(getContext(), R.string.pc_toastSetingNetwork);
                }
            }
        });
    }

}
