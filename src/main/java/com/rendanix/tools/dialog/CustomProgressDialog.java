/*
 * Dialog subclass that shows a centred loading image spun by a rotate animation, plus an optional
 * message line. Both constructors set the layout and find the image. The animation is loaded and
 * started on window focus changes and cleared on dismiss. setMessage and its four aliases set or
 * hide the message, and the three getters return the same image view.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.LogUtils;

public class CustomProgressDialog extends Dialog {

    private Animation rotateAnimation;
    private Context context;
    private ImageView loadingImage;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.tools_customprogressdialog);
        // Centres the window by changing its attributes object directly, before the dialog is
        // shown.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        loadingImage = (ImageView) this.findViewById(R.id.loadingImageView);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether gained or lost, reloading the animation each time.
        // The linear interpolator gives a constant spin speed, and the animation starts only while
        // the image is visible.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.tools_progress_round_plan);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        if (rotateAnimation != null && loadingImage != null
                && loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs before the animation is cleared. Any exception is logged rather than
        // thrown, so calling dismiss on a dialog whose window is gone does not crash the caller.
        try {
            super.dismiss();

            if (loadingImage != null) {
                loadingImage.clearAnimation();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The view is looked up on each call, and the method returns quietly if the layout has no
     * message view.
     */
    public void setMessage(String msg) {
        TextView id_tv_loadingmsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        if (null == id_tv_loadingmsg) {
            return;
        }

        // Null or empty text hides the message line instead of leaving a blank gap under the
        // spinner.
        if (!TextUtils.isEmpty(msg)) {
            id_tv_loadingmsg.setText(msg);
            id_tv_loadingmsg.setVisibility(View.VISIBLE);
        } else {
            id_tv_loadingmsg.setVisibility(View.GONE);
        }
    }

    public View getLoadingImage() {
        return loadingImage;
    }

    public View getLoadingView() {
        return loadingImage;
    }

    public View getProgressView() {
        return loadingImage;
    }

    public void setContent(String msg) {
        setMessage(msg);
    }

    public void setLoadingText(String msg) {
        setMessage(msg);
    }

    public void setMessageText(String msg) {
        setMessage(msg);
    }

    public void setTips(String msg) {
        setMessage(msg);
    }
}
