/*
 * Confirmation screen after an application. It shows the tips text passed in the intent. The
 * orders button opens the after-sale or refund-tax detail screen for the apply id, depending on
 * the view type. The home button opens FrameworkActivity and posts the "NOTIFY_LOGOUT_SUCC" event.
 * Each button finishes this screen after starting the next one.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.compensation.RefundTaxDetailActivity;

/**
 * @des 申请成功
 */
public final class ApplySuccessActivity extends BaseActivity2 implements View.OnClickListener {

    public static final String EXTRA_TIPS = "extra_tips";
    public static final String EXTRA_APPLY_ID = "extra_apply_id";
    public static final String EXTRA_VIEW_TYPE = "extra_view_type";
    private String tips;
    public static final int TYPE_AFTER_SALE = 1;
    public static final int TYPE_REFUND_TAX = 2;
    private int viewType;
    private String applyId;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_apply_retrun_success);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("提交成功", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.theme_red);
        findViewById(R.id.btn_pay_success_to_orders).setOnClickListener(this);
        findViewById(R.id.btn_success_to_homepage).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            tips = intent.getStringExtra(EXTRA_TIPS);
            // A missing view type reads as 0, which matches neither detail type, so the orders
            // button then does nothing.
            viewType = intent.getIntExtra(EXTRA_VIEW_TYPE, 0);
            applyId = getIntent().getStringExtra(EXTRA_APPLY_ID);
        }

        TextView tipsTV = (TextView) findViewById(R.id.apply_success_tips_textview);
        // Without a tips extra the layout's own text stays in place.
        if (tips != null) {
            tipsTV.setText(tips);
        }


    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_pay_success_to_orders:
                // The after-sale detail screen takes the id as "reverseApplyId", while the
                // refund-tax detail takes "extra_compensation_id".
                if (viewType == TYPE_AFTER_SALE) {
                    Intent in = new Intent(ApplySuccessActivity.this, AfterSaleDetailActivity.class);
                    in.putExtra("reverseApplyId", applyId);
                    startActivity(in);
                    finish();
                } else if (viewType == TYPE_REFUND_TAX) {
                    Intent intent = new Intent(ApplySuccessActivity.this, RefundTaxDetailActivity.class);
                    intent.putExtra("extra_compensation_id", applyId);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_success_to_homepage:

                Intent intent = new Intent(this, FrameworkActivity.class);
                startActivity(intent);
                globalManager.postEvent("NOTIFY_LOGOUT_SUCC");
                finish();
                break;
            default:
                break;

        }
    }
}
