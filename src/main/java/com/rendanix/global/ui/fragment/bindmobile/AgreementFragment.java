/*
 * Manages the agreement checkbox and the two protocol links shared by the mobile-binding screens.
 * initViews wires the toggle icon and the links, and each link opens WebActivity with a title and
 * URL extra; subclasses call isAgreed before submitting. The agreed flag and the icon image are
 * kept in step by toggleAgreement and setAgreed. WeakHandler passes messages to onMessageReceived,
 * which subclasses override.
 */
package com.rendanix.global.ui.fragment.bindmobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.ui.activity.WebActivity;

import java.lang.ref.WeakReference;

/**
 * 手机号绑定协议基类
 */

public class AgreementFragment extends BaseFragment {
    private ImageView agreementIcon;
    /**
     * Starts false; initViews passes it to setAgreed so the icon matches the flag on first
     * display.
     */
    private boolean agreed = false;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.agreement_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
        view.findViewById(R.id.third_login_layout_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProtocol();
            }
        });
        view.findViewById(R.id.third_login_layout_privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });
        // The view that gets the toggle listener is also kept as the icon showing the state, and
        // it must be assigned before setAgreed below, which draws on it.
        agreementIcon = view.findViewById(R.id.agreement_btn);
        setAgreed(agreed);
    }

    @Override
    public void initData() {

    }

    public boolean isAgreed() {
        return agreed;
    }

    private void openUserProtocol() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("title", getString(R.string.register_compact));
        // The URL is read from loaded configuration, falling back to the literal default when the
        // key has no value.
        intent.putExtra("url", LoadingConfigManager.getConfigValueOrDefault("URL_REGISTER_PROTOCOL", "https://ssl.shop.example/passport/h5/agreement"));
        getContext().startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", "https://m.shop.example/privacyPolicy");
        getContext().startActivity(intent);
    }


    /**
     * Sets the image for the opposite state before flipping the flag, so image and flag stay
     * paired.
     */
    private void toggleAgreement() {
        if (agreed) {
            agreementIcon.setImageResource(R.drawable.log_agreement_default);
        } else {
            agreementIcon.setImageResource(R.drawable.log_agreement_selected);
        }
        agreed = (!agreed);
    }


    /**
     * Needs initViews to have run first, because it sets the image on agreementIcon.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        if (agreed) {
            agreementIcon.setImageResource(R.drawable.log_agreement_selected);
        } else {
            agreementIcon.setImageResource(R.drawable.log_agreement_default);
        }
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep the fragment reachable;
     * each message is passed to onMessageReceived.
     */
    protected static class WeakHandler extends Handler {
        private final WeakReference<AgreementFragment> parentRef;

        public WeakHandler(AgreementFragment parent) {
            parentRef = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            parentRef.get().onMessageReceived(msg);
        }
    }

    protected void onMessageReceived(Message message) {
    }
}
