/*
 * Full-screen dialog fragment asking the user to bind a mobile number. Its close icon and its
 * acknowledge button both play an animation and then dismiss. Touching outside does not close it.
 * A registered DismissCallback is invoked from onDismiss, after the fragment's own dismissal
 * handling, whichever way the dialog closes.
 */
package com.rendanix.global.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.base.AppDialogFragment;

/**
 * 弹出提示绑定手机号
 */

public final class BindMobileDialog extends AppDialogFragment implements View.OnClickListener {

    /**
     * Invoked from onDismiss after the dialog goes away, whatever closed it.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    private DismissCallback listener;

    public static BindMobileDialog newInstance() {
        Bundle bundle = new Bundle();
        BindMobileDialog dialog = new BindMobileDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.pop_bind_mobile, container, false);
        initView(root);
        return root;
    }

    /**
     * Stretches the window to match the parent in both directions with a transparent background,
     * so the layout draws its own dimmed backdrop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    /**
     * Runs from onCreateView, before the view is attached to the dialog, which
     * requestWindowFeature requires. It returns early if there is no dialog window.
     */
    private void initView(View root) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        TextView tvBinding = (TextView) root.findViewById(R.id.dia_tv_binding);
        root.findViewById(R.id.pop_bind_mobile_iv_close).setOnClickListener(this);
        root.findViewById(R.id.btn_know).setOnClickListener(this);
        // Message that a phone must be bound to meet real-name account rules, split over three
        // lines with \n.
        tvBinding.setText("应国家法律对于账号实名制的要求,\n为确保账号所有功能的正常使用,\n请先完成手机绑定。");
    }

    /**
     * The close icon starts both a pulse and a half-turn animation on the same view, each ending
     * in dismiss. The acknowledge button only pulses before dismissing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_bind_mobile_iv_close:
                ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                ViewAnimations.rotateHalfTurnWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                break;
            case R.id.btn_know:
                ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Set this before the dialog closes; onDismiss reads it at that moment.
     */
    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }

    /**
     * Any exception from the base dismissal or from the listener, including one from a listener
     * that was never set, is caught and dropped, so closing never throws here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
            listener.onDismissed();
        } catch (Exception e) {
        }
    }
}
