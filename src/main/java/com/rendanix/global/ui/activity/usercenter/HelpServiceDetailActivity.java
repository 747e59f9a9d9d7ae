/*
 * Shows a single help entry whose title and body come from the "title" and "detail" intent extras,
 * and uses the same title for the title bar. initData attaches the click handler to the online
 * service, phone and feedback rows and then fills in the text. Service and feedback go through the
 * login checker with their own labels, and the phone row asks for confirmation before dialing the
 * help number.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.IntentUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.dialog.AlertDialogManager;

/**
 * 帮助中心详情
 */
public final class HelpServiceDetailActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    public void runAction() {
        setContentView(R.layout.activity_help_service_detail);


    }

    @Override
    public void initData() {
        // All three rows share this activity as their click listener and are told apart in onClick
        // by view id.
        contentHolder.setOnClickListener(R.id.rl_service, this);
        contentHolder.setOnClickListener(R.id.rl_mobile, this);
        contentHolder.setOnClickListener(R.id.rl_feedback, this);


        showDetail();
    }

    @Override
    public void loadData() {

    }


    private void showDetail() {
        Intent intent = getIntent();
        // The title bar is styled only here, so without an intent it keeps its default look and
        // the text fields stay empty.
        if (intent != null) {
            contentHolder.setText(R.id.tv_title, intent.getStringExtra("title"));
            contentHolder.setText(R.id.tv_detail, intent.getStringExtra("detail"));
            setTitleBarStyle(intent.getStringExtra("title"), R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_service:
                // Both the service and feedback rows go through the same login check and differ
                // only by the label passed.
                LoginChecker.getInstance(this).requireLogin(this, "在线客服");
                break;
            case R.id.rl_mobile:
                // The confirm dialog dials the help number from a string resource only when its
                // button is pressed.
                AlertDialogManager.getInstance().showMessageWithButton(this, "是否拨打客服电话",
                        "是", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                IntentUtils.dialPhone(HelpServiceDetailActivity.this, ResUtils.getString(R.string.help_service_phone));
                            }
                        });
                break;
            case R.id.rl_feedback:
                LoginChecker.getInstance(this).requireLogin(this, "意见反馈");
                break;
        }
    }

    @Override
    public boolean interceptLeftClick(View v) {
        // Plays the pulse animation on the back button and finishes when it ends; returning true
        // marks the click as handled.
        ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                finish();
            }
        });
        return true;
    }

}
