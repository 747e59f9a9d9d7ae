/*
 * Base fragment for the change-bound-mobile screens that keeps an agreement checkbox state and
 * opens the agreement and privacy pages. initViews wires three clicks: the agreement button flips
 * the agreed flag and its image, and the two protocol links each open WebActivity with a title and
 * url extra. The agreed flag starts true and the image tracks it, selected when true and default
 * when false. Subclasses read the flag through getAgreed and receive handler messages through
 * onMessage via FragmentHandler.
 */
package com.rendanix.global.ui.fragment.thirdlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.ui.activity.WebActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

public class ChangeBindMobileBaseFragment extends BaseFragment {
    private ImageView agreementImage;
    private boolean agreed = true;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.agreement_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Forwards the click to VdsAgent before the toggle runs.
                VdsAgent.onClick(this, view);
                registerNetworkReceiver();
            }
        });

        view.findViewById(R.id.third_login_layout_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                bindEmptyLayoutListeners();
            }
        });

        view.findViewById(R.id.third_login_layout_privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showEmptyLayout();
            }
        });

        //协议按钮
        agreementImage = (ImageView) view.findViewById(R.id.agreement_btn);
        // Must run after agreementImage is assigned above, because setAgreed dereferences it; it
        // paints the image for the initial true state.
        setAgreed(agreed);
    }

    public boolean getAgreed() {
        return agreed;
    }

    /**
     * 显示用户协议
     */
    private void bindEmptyLayoutListeners() {
        Intent openWeb = new Intent(getContext(), WebActivity.class);
        openWeb.putExtra("title", getString(R.string.register_compact));
        // Passes ChannelManager.getValue a key and a literal fallback URL; WebActivity receives
        // the title and url extras.
        openWeb.putExtra("url", ChannelManager.getValue("URL_REGISTER_PROTOCOL", "https://ssl.store.example/passport/h5/agreement"));
        getContext().startActivity(openWeb);
    }


    /**
     * 显示隐私政策
     */
    private void showEmptyLayout() {
        Intent openWeb = new Intent(getContext(), WebActivity.class);
        openWeb.putExtra("title", "隐私政策");
        openWeb.putExtra("url", "https://m.store.example/privacyPolicy");
        getContext().startActivity(openWeb);
    }

    /**
     * 切换协议勾选状态
     */
    private void registerNetworkReceiver() {
        // Sets the image for the state being switched to, then flips the flag, so a true flag
        // shows the default image and becomes false.
        if (agreed) {
            agreementImage.setImageResource(R.drawable.log_agreement_default);
        } else {
            agreementImage.setImageResource(R.drawable.log_agreement_selected);
        }
        agreed = !agreed;
    }

    /**
     * Also repaints the image, so calling it before initViews has assigned agreementImage throws
     * NullPointerException.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        if (agreed) {
            agreementImage.setImageResource(R.drawable.log_agreement_selected);
        } else {
            agreementImage.setImageResource(R.drawable.log_agreement_default);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Empty hook that subclasses override to handle messages delivered by FragmentHandler.
     */
    protected void onMessage(Message msg) {
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive; the no-argument
     * super() binds to the Looper of the constructing thread.
     */
    protected static class FragmentHandler extends Handler {
        private final WeakReference<ChangeBindMobileBaseFragment> fragmentRef;

        public FragmentHandler(ChangeBindMobileBaseFragment fragment) {
            super();
            fragmentRef = new WeakReference<ChangeBindMobileBaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangeBindMobileBaseFragment fragment = fragmentRef.get();
            // Once the fragment has been collected, the message is dropped.
            if (fragment != null) {
                fragment.onMessage(msg);
            }
        }
    }

}
