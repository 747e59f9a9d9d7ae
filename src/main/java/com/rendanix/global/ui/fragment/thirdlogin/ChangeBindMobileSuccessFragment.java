/*
 * Shows a success screen that counts down three seconds and then asks its callback to perform the
 * "shutdown" action; tapping back does the same at once. The countdown starts again on every
 * onResume, and the subscription is disposed in onDestroyView.
 */
package com.rendanix.global.ui.fragment.thirdlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.ui.callback.FragmentCallback;
import com.rendanix.global.utils.CountdownTimer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChangeBindMobileSuccessFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView secondText;
    private Disposable countdownDisposable;
    private FragmentCallback callback;

    public static ChangeBindMobileSuccessFragment bindEmptyLayoutListeners() {
        Bundle args = new Bundle();
        ChangeBindMobileSuccessFragment fragment = new ChangeBindMobileSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused; detaching the view from any old parent avoids returning a view
        // that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mobile_update_success, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Must be set before the countdown ends or back is tapped, because without a callback both do
     * nothing.
     */
    public void setCallback3(FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        secondText = (TextView) recycler.findView(R.id.second_text);
        recycler.findView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each tick labels the remaining seconds; completion or an error triggers the same action
        // as the back button.
        CountdownTimer.countdown(3).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer value) {
                secondText.setText((Integer) value + "秒后自动跳转");
            }

            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onError(Throwable e) {
                showEmptyLayout();
            }

            @Override
            public void onComplete() {
                showEmptyLayout();
            }
        });
    }

    /**
     * Sends "shutdown" with two null arguments to the callback, and does nothing when no callback
     * has been set.
     */
    private void showEmptyLayout() {
        if (callback != null) {
            callback.onAction("shutdown", null, null);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops ticks that would otherwise set text on a view that is being
        // destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        showEmptyLayout();
    }
}
