/*
 * Shows a guide overlay on top of an activity's content the first time a member gets here while a
 * deposit is active. It records per member, in a private preferences file, that the guide was
 * shown, so later calls do nothing.
 */
package com.rendanix.global.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;

public class DepositGuideHelper {
    public static void showDepositGuide(Activity activity, boolean isDepositActive) {
        if (isDepositActive) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("isShowDepositGuide",
                    android.content.Context.MODE_PRIVATE);
            // 获取相关的参数
            boolean isShow = sharedPreferences.getBoolean("" + UserManager.getInstance().getMemberId(), true);
            // The key is the member id as text and the default is true, so a member with no entry
            // yet sees the guide.
            if (isShow) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("" + UserManager.getInstance().getMemberId(), false);
                // commit writes synchronously, so the flag is stored before the overlay appears;
                // leaving without tapping the guide still counts as shown.
                editor.commit();//提交参数

                //获取activity的content
                FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                final View view = LayoutInflater.from(activity).inflate(R.layout.layout_deposit_guide, null);
                view.findViewById(R.id.guide_iv).setOnClickListener(v -> {
                    content.removeView(view);
                });
                content.addView(view);
            }
        }
    }
}
