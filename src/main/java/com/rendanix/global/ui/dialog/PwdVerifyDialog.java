/*
 * Collects a payment password in a full-screen dialog and has it verified before handing it on.
 * newInstance stores two flags in the arguments; onCreateView inflates the layout, and initView
 * reads those flags, wires the PasswordView and builds the presenter. When input is complete,
 * onInputFinish sends the password to the presenter, which answers through onVerifySuccess,
 * onVerifyFailure or onLoginExpired. The dialog is its own RxLifecycle provider: a BehaviorSubject
 * emits CREATE and DESTROY, and the presenter gets a transformer bound to DESTROY so its streams
 * end when the fragment is destroyed. Showing and hiding both slide the password view vertically
 * by its measured height.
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
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdContract;
import com.rendanix.global.manager.presenter.pay.PayPwdPresenter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.widget.pay.PayCallback;
import com.rendanix.global.ui.widget.pay.PasswordView;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.base.BaseDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * @desc 支付密码框
 */
public class PwdVerifyDialog extends BaseDialogFragment implements View.OnClickListener, PayPwdContract.PayPwdContractView,
        PayCallback, LifecycleProvider<FragmentEvent> {

    /**
     * Receives the password only after the presenter reports success; it must be set through
     * setCallback before input is complete, or success is not passed on.
     */
    public interface PasswordCallback {

        //密码校验成功后回调
        void onPasswordEntered(String pwd);

    }

    /**
     * Argument key for whether the forget-password option is shown.
     */
    public static final String KEY_SHOW_FORGET = "is_show_forget";
    /**
     * Argument key for whether tapping forget-password also closes this dialog.
     */
    public static final String KEY_DISMISS_ON_FORGET = "to_forgetpwd_is_dissmiss_dialog";

    private View rootView;
    private boolean showForget = false;

    private boolean dismissOnForget = false;

    /**
     * 密码输入view
     */
    private PasswordView passwordView;

    /**
     * 密码view的高度
     */
    private int inputHeight;

    private PayPwdPresenter presenter;

    private PasswordCallback callback;

    /**
     * Built in initView from bindUntilEvent(DESTROY) and given to the presenter, so streams
     * composed with it end when onDestroy pushes DESTROY.
     */
    public LifecycleTransformer lifecycleProvider;
    /**
     * Source of the fragment events behind lifecycle() and both bind methods; as a BehaviorSubject
     * it replays the latest event to a late subscriber.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * @param show 是否显示忘记密码选项
     */
    public static PwdVerifyDialog newInstance(boolean show, boolean dismissOnForget) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_FORGET, show);
        args.putBoolean(KEY_DISMISS_ON_FORGET, dismissOnForget);
        PwdVerifyDialog dialog = new PwdVerifyDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pup_paypwd, container, false);
        // Detaches the inflated view from any parent it already has, so the fragment can return it
        // as its own view.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }

        initView();

        return rootView;
    }

    private void initView() {
        Bundle bundle = getArguments();

        showForget = bundle.getBoolean(KEY_SHOW_FORGET);
        dismissOnForget = bundle.getBoolean(KEY_DISMISS_ON_FORGET);

        passwordView = (PasswordView) rootView.findViewById(R.id.pwd_view);
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissDialog();
            }
        });

        // Runs after layout, when getHeight returns the real height; read any earlier, inputHeight
        // would still be 0 and the slide-in would not move the view.
        passwordView.post(new Runnable() {
            @Override
            public void run() {
                inputHeight = passwordView.getHeight();
                startSlideIn();
            }
        });
        passwordView.setOnFinishInput(this);
        passwordView.setTvForgetShow(showForget);
        // Only with this flag does forget-password also close the dialog; without it the
        // PasswordView keeps its own handling.
        if (dismissOnForget) {
            passwordView.setFogetPwdListener(new PasswordView.OnForgetPwdListener() {
                @Override
                public void onForgetPwd() {
                    dismissDialog();
                }
            });
        }
        lifecycleProvider = bindUntilEvent(FragmentEvent.DESTROY);
        // Keeps an existing presenter when the view is created again.
        if (presenter == null) {
            this.presenter = new PayPwdPresenter(this, lifecycleProvider);
        }
    }

    /**
     * Starts the view one full height below its place and moves it up over 500 ms; a 600 px view
     * moves from a y offset of 600 to 0.
     */
    public void startSlideIn() {
        Animation mShowAction = new TranslateAnimation(
                0.0f, 0.0f,
                inputHeight, 0.0f);

        mShowAction.setRepeatCount(0);
        mShowAction.setDuration(500);
        passwordView.startAnimation(mShowAction);
    }

    public void clearInput() {
        passwordView.clearPassword();
    }

    /**
     * Mirror of startSlideIn: moves the view down by its own height over 500 ms and dismisses only
     * when the animation ends, so the view leaves the screen before the dialog closes.
     */
    public void slideOutAndDismiss() {
        Animation mHiddenAction = new TranslateAnimation(
                0.0f, 0.0f,
                0.0f, inputHeight);

        mHiddenAction.setRepeatCount(0);
        mHiddenAction.setDuration(500);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        passwordView.startAnimation(mHiddenAction);
    }

    public String getPassword() {
        return passwordView.getStrPassword();
    }

    /**
     * Each close path in this class goes through here, so closing is always animated.
     */
    public void dismissDialog() {
        slideOutAndDismiss();
    }

    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent background and match-parent size leave the placement of the password view
        // to the layout instead of the default dialog frame.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Color 0 is fully transparent in ARGB.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment as created for subscribers of lifecycle().
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    /**
     * Called by the PasswordView once input is complete; the progress dialog stays up until one of
     * the three presenter callbacks hides it.
     */
    @Override
    public void onInputFinish() {
        showProgressDialog(false, "");
        presenter.verifyPassword(passwordView.getStrPassword());
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // hide() lets callers observe the events without being able to push new ones into the
        // subject.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onVerifySuccess(PayPwdBean bean) {
        dismissProgressDialog();
        // The password is read again from the view, which still holds it because only failure
        // clears it. With no callback set, the dialog stays open.
        if (callback != null) {
            callback.onPasswordEntered(passwordView.getStrPassword());
            dismissDialog();
        }
    }

    @Override
    public void onVerifyFailure(String msg) {
        dismissProgressDialog();
        // Clears the entry so the user can type again; a null or empty message shows no toast.
        passwordView.clearPassword();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage(getActivity(), msg);
        }
    }

    @Override
    public void onLoginExpired() {
        // On an expired session: resets the login checker, logs the user out and opens the login
        // screen with 104 in the "requestCode" extra.
        LoginChecker.getInstance(getActivity()).onReset();
        ToastUtils.showResource(getActivity(), R.string.verification_error);
        dismissProgressDialog();
        UserManager2.getInstance().logout();
        Intent intent = new Intent(getActivity(), LoginActivityV2.class);
        intent.putExtra("requestCode", 104);
        getActivity().startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
