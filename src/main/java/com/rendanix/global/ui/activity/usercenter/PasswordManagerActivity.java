/*
 * Lists three account-security actions and sends each tap to the right screen. Changing the login
 * password opens WebActivity at a password page with the user's bound phone number in the query.
 * The pay-password and forgotten-pay-password rows check whether UserManager reports a pay
 * password as the string "true". If it does, they open the modify or phone-verification screen,
 * and if not, they open the explainer screen. Click listeners are attached in initData.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.advance.AdvModifyPWActivity;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.advance.AdvVerifyPhoneActivity;

/**
 * 密码管理
 */

public class PasswordManagerActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    public void runAction() {
        setContentView(R.layout.activity_password_manager);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("\u8d26\u6237\u4e0e\u5b89\u5168", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_3);
        contentHolder.findView(R.id.password_manager_login_password_layout).setOnClickListener(this);
        contentHolder.findView(R.id.password_manager_pay_password_layout).setOnClickListener(this);
        contentHolder.findView(R.id.password_manager_forget_pay_password_layout).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_manager_login_password_layout:
                // The bound phone number is added to the URL as its mobile query value, with no
                // encoding in this code.
                String forgetPW = "https://passport.shop.example/passport/h5/forgotPassword?mobile=" + UserManager.getInstance().getBindPhone();
                Intent intent = new Intent(this, WebActivity.class);
                // Fixed title, and the extra tells WebActivity not to change it.
                intent.putExtra("need_title_change", false);
                intent.putExtra("title", "设置登录密码");
                intent.putExtra("url", forgetPW);
                startActivity(intent);
                break;
            case R.id.password_manager_pay_password_layout:
                // Only the exact string "true" counts as having a pay password. Null or any other
                // value leads to the explainer.
                if ("true".equals(UserManager.getInstance().getPayPassword())){
                    startActivity(new Intent(this, AdvModifyPWActivity.class));
                }else {
                    startActivity(new Intent(this, AdvPWExplainActivity.class));
                }

                break;
            case R.id.password_manager_forget_pay_password_layout:
                // Uses the same check as the row above, so a user without a pay password sees the
                // explainer here too.
                if ("true".equals(UserManager.getInstance().getPayPassword())){
                    startActivity(new Intent(this, AdvVerifyPhoneActivity.class));
                }else {
                    startActivity(new Intent(this, AdvPWExplainActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
