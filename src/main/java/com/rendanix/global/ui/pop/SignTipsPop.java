/*
 * Shows a sign-in result message over a background image that plays the anim_signin_bg animation
 * at linear speed. The WITH_MONEY type reveals the logo and "look" views and removes the text's
 * padding; NORMAL keeps the layout defaults. Any tap on the root closes it at once through
 * dismissImmediately, and the constructor never calls animateIn.
 */
package com.rendanix.global.ui.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;

public final class SignTipsPop extends AnimatedPopupWindow implements View.OnClickListener {

    public SignTipsPop(Activity context, String text, SignTipsType type) {
        super(context, R.layout.pop_sign_tips);
        viewHolder.itemView.setOnClickListener(this);

        TextView tips = viewHolder.findView(R.id.pop_sign_info);
        // Null or empty text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(text)) {
            tips.setText(text);
        }
        if (type == SignTipsType.WITH_MONEY) {
            tips.setPadding(0, 0, 0, 0);
            viewHolder.setVisibility(R.id.pop_sign_logo, View.VISIBLE);
            viewHolder.setVisibility(R.id.pop_sign_look, View.VISIBLE);
        }

        ImageView imageView = viewHolder.findView(R.id.pop_sign_bg);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_signin_bg);
        // The linear interpolator makes the animation run at constant speed and replaces any
        // interpolator set in the animation resource.
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null && imageView != null) {
            imageView.startAnimation(animation);
        }

    }

    @Override
    public void onClick(View v) {
        dismissImmediately();
    }

    public enum SignTipsType {
        NORMAL,
        WITH_MONEY
    }
}
