/*
 * Confirmation screen shown after an after-sale request is submitted; it offers two exits, and
 * both close it. reverseApplyId is read from the intent in initView and forwarded only to the
 * detail screen.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.ui.FrameworkActivity;

public class ApplyAfterSaleSuccessActivity extends BaseActivity implements View.OnClickListener {
    private String reverseApplyId;
    private Button btn_pay_success_to_orders, btn_success_to_homepage;
    private LocalBroadcastManager lbm;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_apply_retrun_success);
    }

    @Override
    public void initView() {
        setTitleBar("", R.drawable.white_back, R.color.color_f03468, R.color.transparent);
        btn_pay_success_to_orders = (Button) findViewById(R.id.btn_pay_success_to_orders);
        btn_success_to_homepage = (Button) findViewById(R.id.btn_success_to_homepage);
        btn_pay_success_to_orders.setOnClickListener(this);
        btn_success_to_homepage.setOnClickListener(this);
        // Null when the extra is missing; the value is forwarded without any check.
        reverseApplyId = getIntent().getStringExtra("reverseApplyId");
        lbm = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_success_to_orders:
                // Opens the detail screen for this request and finishes, so pressing back does not
                // return here.
                Intent intent2 = new Intent(ApplyAfterSaleSuccessActivity.this, AfterSaleDetailActivity.class);
                intent2.putExtra("reverseApplyId", reverseApplyId);
                startActivity(intent2);
                finish();
                break;
            case R.id.btn_success_to_homepage:
                // Goes to the main framework screen and sends action_logout_succ through
                // LocalBroadcastManager, which reaches only receivers registered inside this app's
                // process.
                Intent intent = new Intent(ApplyAfterSaleSuccessActivity.this, FrameworkActivity.class);
                startActivity(intent);
                lbm.sendBroadcast(new Intent("action_logout_succ"));
                finish();
                break;
        }
    }
}
