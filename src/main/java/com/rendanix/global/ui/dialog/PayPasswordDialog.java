/*
 * Collects a payment password in a full-screen dialog whose keypad slides up from the bottom,
 * checks it through PayPasswordVerifyPresenter and passes the result to a PasswordCallback.
 * initView reads the flags set by newInstance, wires the PasswordView callbacks and creates the
 * presenter. When input finishes, onInputFinish shows a progress dialog and hands the password to
 * the presenter, which answers through onPasswordVerified, onPasswordVerifyError or
 * onLoginRequired. The fragment is also its own RxLifecycle provider: lifecycleSubject gets CREATE
 * and DESTROY from the fragment callbacks, and the presenter's work is bound to end at DESTROY.
 */
package com.rendanix.global.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.widget.pay.PasswordView;
import com.rendanix.global.ui.widget.pay.PayCallback;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class PayPasswordDialog extends AppDialogFragment implements View.OnClickListener,
        PayPwdCallback.PayPwdCheckCallback, PayCallback, LifecycleProvider<ActivityEvent> {

    /**
     * initView reads both keys from getArguments(), so the dialog must be built through
     * newInstance or those reads have no Bundle to work on.
     */
    public static final String KEY_IS_SHOW_FORGET = "is_show_forget";
    public static final String KEY_FORGET_DISMISSES_DIALOG = "to_forgetpwd_is_dissmiss_dialog";

    private View rootView;
    private PasswordView passwordView;
    /**
     * Handed to the presenter so that its observables complete once lifecycleSubject emits
     * DESTROY.
     */
    public LifecycleTransformer lifecycleProvider;
    /**
     * Slide distance for both slideIn and slideOut. It is set only after layout, in the posted
     * task, and stays 0 until then.
     */
    private int viewHeight;
    private PayPasswordVerifyPresenter presenter;
    private PasswordCallback listener;
    private boolean showForget = false;
    private boolean dismissOnForgetPwd = false;

    public static PayPasswordDialog newInstance(boolean isShowForget, boolean isDismiss) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_SHOW_FORGET, isShowForget);
        args.putBoolean(KEY_FORGET_DISMISSES_DIALOG, isDismiss);
        PayPasswordDialog fragment = new PayPasswordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false. The parent check only detaches it if it
        // already belongs to a parent, because adding a view that has a parent throws.
        rootView = inflater.inflate(R.layout.pup_paypwd, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }

        initView();

        return rootView;
    }

    private void initView() {
        Bundle arguments = getArguments();
        showForget = arguments.getBoolean(KEY_IS_SHOW_FORGET);
        dismissOnForgetPwd = arguments.getBoolean(KEY_FORGET_DISMISSES_DIALOG);

        passwordView = (PasswordView) rootView.findViewById(R.id.pwd_view);
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithSlide();
            }
        });

        // The height is known only after layout, so it is read in a posted task that then starts
        // the slide-in. Read here, it would be 0 and the pad would not move.
        passwordView.post(new Runnable() {
            @Override
            public void run() {
                PayPasswordDialog.this.viewHeight = PayPasswordDialog.this.passwordView.getHeight();
                PayPasswordDialog.this.slideIn();
            }


        });

        passwordView.setOnFinishInput(this);
        passwordView.setTvForgetShow(showForget);
        // When this flag is set, tapping forget-password also slides the dialog away. Otherwise
        // this method attaches no forget-password listener.
        if (dismissOnForgetPwd) {
            passwordView.setFogetPwdListener(new PasswordView.OnForgetPwdListener() {
                @Override
                public void onForgetPwd() {
                    dismissWithSlide();
                }
            });
        }


        // lifecycleSubject is a field set at construction, so it exists here even though it is
        // declared further down. The presenter is created only once, so a recreated view keeps the
        // first presenter and its transformer.
        lifecycleProvider = bindUntilEvent(ActivityEvent.DESTROY);
        if (presenter == null) {
            presenter = new PayPasswordVerifyPresenter(this, lifecycleProvider);
        }
    }


    public void slideIn() {
        // Moves the pad from viewHeight pixels below its resting place up into it over 500 ms. For
        // example, a 600 px view starts at a y offset of 600 and ends at 0.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, this.viewHeight, 0.0f);
        animation.setRepeatCount(0);
        animation.setDuration(500L);
        this.passwordView.startAnimation(animation);
    }

    public void clearPassword() {
        passwordView.clearPassword();

    }

    /**
     * Does the reverse of slideIn: it moves from 0 down by viewHeight, and dismiss runs only when
     * the animation ends, about 500 ms later. If viewHeight is still 0, nothing moves but the
     * dismiss still waits.
     */
    public void slideOut() {
        Animation localAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.viewHeight);
        localAnimation.setRepeatCount(0);
        localAnimation.setDuration(500L);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                dismiss();
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }
        });
        this.passwordView.startAnimation(localAnimation);
    }


    public String getPassword() {
        return passwordView.getStrPassword();
    }

    public void dismissWithSlide() {
        slideOut();
    }

    public void setListener(PasswordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // A transparent background and MATCH_PARENT in both directions let the layout fill the
            // screen instead of the default dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // CREATE and DESTROY are the only events this provider ever emits, so the bind methods
        // below can react to nothing else.
        lifecycleSubject.onNext(ActivityEvent.CREATE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInputFinish() {
        // Called by PasswordView when the password is complete. The progress dialog cannot be
        // cancelled; it stays until one of the three presenter callbacks calls hideLoading.
        showLoading(false, "");
        presenter.verifyPayPassword(passwordView.getStrPassword());

    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends each subscription at the event that closes the current one. For
        // example, a subscription made after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public void onPasswordVerified(PayPwdBean bean) {
        hideLoading();
        if (listener != null) {
            listener.onPasswordEntered(passwordView.getStrPassword());
            dismissWithSlide();
        }
    }

    @Override
    public void onPasswordVerifyError(String errorMsg) {

        hideLoading();
        passwordView.clearPassword();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(getActivity(), errorMsg);
        }
    }

    @Override
    public void onLoginRequired() {
        LoginChecker.getInstance(getActivity()).onReset();
        ToastUtils.showRes(getActivity(), R.string.verification_error);
        hideLoading();
        UserManager.getInstance().clearUser();
        Intent intent = new Intent(getActivity(), LoginActivityV2.class);
        intent.putExtra("requestCode", 104);
        getActivity().startActivity(intent);
    }

    @Override
    public void showLoading(boolean cancelable, String message) {
        showProgressDialog(cancelable, message);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    public interface PasswordCallback {
        void onPasswordEntered(String password);
    }

}
