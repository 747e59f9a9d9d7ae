/*
 * Full-screen popup holding a PasswordView that slides up from the bottom on show and back down
 * before it closes. show() queues a task that reads the view's height into translateDistance and
 * starts the entry animation. The dismiss animation reuses that distance, so it slides the full
 * height only after that queued task has run. The cancel icon dismisses the popup and then
 * notifies the OnCancelListener. Input completion goes to a PayCallback handed to the password
 * view.
 */
package com.rendanix.global.ui.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.pay.PasswordView;
import com.rendanix.global.ui.widget.pay.PayCallback;

public final class PayPaypopupWindow {

    private PopupWindow popupWindow;
    private PasswordView passwordView;
    private Context context;
    /**
     * Vertical slide distance in pixels. It stays 0 until the task queued by show() reads the
     * password view's height.
     */
    private int translateDistance;
    public OnCancelListener cancelListener;

    public PayPaypopupWindow(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.pup_paypwd, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        passwordView = (PasswordView) contentView.findViewById(R.id.pwd_view);
        // Dismissing only starts the slide-out before the listener runs; the window itself closes
        // when the animation ends.
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null) {
            // Always animates. The window is removed in the animation's end callback, so
            // isShowing() stays true during the 500 ms slide.
            animateDismiss();
        }
    }

    public void setForgetVisible(boolean visible) {
        passwordView.setTvForgetShow(visible);
    }

    public void animateShow() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, translateDistance, 0);
        ta.setRepeatCount(0);
        // 500 ms, the same length as the dismiss slide.
        ta.setDuration(500);
        passwordView.startAnimation(ta);
    }

    public void clearInput() {
        passwordView.clearPassword();
    }

    public void animateDismiss() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, translateDistance);
        ta.setRepeatCount(0);
        ta.setDuration(500);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        passwordView.startAnimation(ta);
    }

    public String getPassword() {
        return passwordView.getStrPassword();
    }

    public void setOnFinishInputListener(PayCallback pop) {
        passwordView.setOnFinishInput(pop);
    }

    public void show(View parent) {
        if (popupWindow != null) {
            // 布局完成后取得高度再执行进入动画
            passwordView.post(new Runnable() {
                @Override
                public void run() {
                    translateDistance = passwordView.getHeight();
                    animateShow();
                }
            });
            // The runnable above was only queued. It runs after this call attaches and lays out
            // the view, so the height it reads is the real one.
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
