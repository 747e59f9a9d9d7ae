/*
 * Shows the success screen after the number change and closes its host after a short countdown.
 * Each onResume starts a 3-step countdown that updates the label on every tick and, on completion
 * or error, sends "shutdown" through the ShareView given to setListener. Tapping back closes it at
 * once, and the countdown is disposed with the view.
 */
package com.rendanix.global.ui.fragment.bindmobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.ui.iview.ShareView;
import com.rendanix.global.utils.CountdownTimer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MobileUpdateSuccessFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView countdownText;
    private Disposable countdownDisposable;
    private ShareView listener;

    public static MobileUpdateSuccessFragment onRefresh() {

        Bundle args = new Bundle();

        MobileUpdateSuccessFragment fragment = new MobileUpdateSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and detached from any earlier parent so the same view can be returned
        // again.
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
     * Must be set before the countdown ends; without it closeHost does nothing.
     */
    public void setListener(ShareView listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        countdownText = (TextView) recycler.findView(R.id.second_text);
        recycler.findView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen starts a fresh count.
        CountdownTimer.countdown(3)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        showCountdown((Integer) o);
                    }

                    public void showCountdown(Integer integer) {
                        countdownText.setText(integer + "\u79d2\u540e\u81ea\u52a8\u8df3\u8f6c");
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeHost();
                    }

                    @Override
                    public void onComplete() {
                        closeHost();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        closeHost();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks before the label is torn down.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroyView();
    }

    // 通知宿主关闭页面
    private void closeHost() {
        if (listener != null) {
            listener.shareContent("shutdown", null, null);
        }
    }
}
