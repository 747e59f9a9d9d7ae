/*
 * Wires the login screen's help button, agreement checkbox and two agreement links, and shows
 * third-party login buttons only for apps found installed. The constructor registers this object
 * as the click listener of the four views, and onClick dispatches by view id. toggleAgreement and
 * setAgreed keep the agreed flag and the checkbox image in step, and getAgreed exposes the flag.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

public class ThirdPartyLoginPanel implements View.OnClickListener {
    private Context context;
    private ImageView agreementIcon;
    private boolean agreed;

    public ThirdPartyLoginPanel(View container, Context context) {
        this.context = context;
        container.findViewById(R.id.btn_help).setOnClickListener(this);
        (container.findViewById(R.id.agreement_btn)).setOnClickListener(this);
        container.findViewById(R.id.third_login_layout_user_protocol).setOnClickListener(this);
        container.findViewById(R.id.third_login_layout_privacy_protocol).setOnClickListener(this);

        // The view that receives agreement clicks also shows the checked or unchecked image.
        agreementIcon = (ImageView) container.findViewById(R.id.agreement_btn);

        LinearLayout thirdLoginContainer = (LinearLayout) container.findViewById(R.id.third_container);

        // Each check uses an app's package name; a login button is made visible only when its app
        // is installed.
        boolean hasSina = AppUtils.isAppInstalled(context, "com.sina.weibo");
        boolean hasWechat = AppUtils.isAppInstalled(context, "com.tencent.mm");
        boolean hasQQ = AppUtils.isAppInstalled(context, "com.tencent.mobileqq");
        boolean anyThirdParty = false;

        if (hasSina) {
            thirdLoginContainer.findViewById(R.id.btn_login_sina).setVisibility(View.VISIBLE);
            anyThirdParty = true;
        }

        if (hasWechat) {
            thirdLoginContainer.findViewById(R.id.btn_login_weixin).setVisibility(View.VISIBLE);
            anyThirdParty = true;
        }

        if (hasQQ) {
            thirdLoginContainer.findViewById(R.id.btn_login_qq).setVisibility(View.VISIBLE);
            anyThirdParty = true;
        }

        // The whole row is hidden when none of the three apps is present.
        thirdLoginContainer.setVisibility(anyThirdParty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help:
                // Records a tracking event for the login page before opening the service chat.
                EventTracker.trackEvent(context, "", "", "", 0, "", "", "", PageRoute.LOGIN_NEW.getPagePath(), "");
                loginEasemob();
                break;

            case R.id.agreement_btn:
                toggleAgreement();
                break;

            case R.id.third_login_layout_user_protocol:
                openRegisterProtocol();
                break;

            case R.id.third_login_layout_privacy_protocol:
                openPrivacyPolicy();
                break;

            default:
                break;
        }
    }

    private void loginEasemob() {
        ChatLauncher.openServiceChat(context, IMConfigService.codeOne);
    }

    private void toggleAgreement() {
        int target;
        // Chooses the image for the new state and then flips the flag, so afterwards agreed
        // matches the image shown.
        if (agreed) {
            target = R.drawable.log_agreement_default;
            agreementIcon.setImageResource(target);
        } else {
            target = R.drawable.log_agreement_selected;
            agreementIcon.setImageResource(target);
        }
        agreed = !agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        if (agreed) {
            agreementIcon.setImageResource(R.drawable.log_agreement_selected);
        } else {
            agreementIcon.setImageResource(R.drawable.log_agreement_default);
        }
    }

    public boolean getAgreed() {
        return agreed;
    }

    private void openRegisterProtocol() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", ResUtils.getString(R.string.register_compact));
        // The address comes from loaded configuration when present, with a built-in fallback
        // otherwise.
        intent.putExtra("url", LoadingConfigManager.getConfigValueOrDefault("URL_REGISTER_PROTOCOL", "https://ssl.shop.example/passport/h5/agreement"));
        context.startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(context, WebActivity.class);
        // The privacy page opens with an empty title and a fixed address.
        intent.putExtra("title", "");
        intent.putExtra("url", "https://m.shop.example/privacyPolicy");
        context.startActivity(intent);
    }

}
