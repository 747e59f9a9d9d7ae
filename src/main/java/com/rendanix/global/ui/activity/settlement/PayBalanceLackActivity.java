/*
 * Shows a dialog-style screen for a balance payment that failed for lack of funds, offering to top
 * up or go back and pick another payment method. initView sizes the content and wires three click
 * targets to onClick. The close and other-method targets just finish the screen. The top-up target
 * first checks the stored pay-password flag: without it the password setup explanation screen
 * opens and this screen stays, and with it the top-up screen opens and this one finishes.
 */
package com.rendanix.global.ui.activity.settlement;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.advance.PersonalAdvanceActivity;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.click.ViewClickUtils;

/**
 * 购物车 结算页面
 * 储值卡余额不足
 */
public final class PayBalanceLackActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_pay_balance_lack);
    }

    @Override
    public void initView() {
        //内容视图结构的宽度,为屏幕的宽度减去100
        LinearLayout layout = holder.findView(R.id.pay_balance_lack_layout);
        // The cast relies on the content view's parent being a LinearLayout; with a screen width
        // of 1080 the content becomes 980 wide, leaving a margin on both sides.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() - 100;
        layout.setLayoutParams(params);

        holder.setOnClickListener(R.id.pay_balance_pay_layout, this);
        holder.setOnClickListener(R.id.pay_balance_other_layout, this);
        holder.setOnClickListener(R.id.pay_balance_close_btn, this);

    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_balance_other_layout://选择其他支付方式
                finish();
                break;
            case R.id.pay_balance_pay_layout://立即预存
                //立即预存
                String isSetPayPwd = UserManager.getInstance().getPayPassword();
                // Only the exact string "true" counts as a set password; null or any other value
                // goes to password setup, and the break here skips the finish so this screen
                // remains open underneath.
                if (!"true".equals(isSetPayPwd)) {
                    //未设置支付密码
                    Intent intentPaySetting = new Intent(this, AdvPWExplainActivity.class);
                    startActivity(intentPaySetting);
                    break;
                }
                Intent intent = new Intent(this, PersonalAdvanceActivity.class);
                // The "ENTER_METHOD" extra of "2" tells the top-up screen how it was entered.
                intent.putExtra("ENTER_METHOD", "2");
                startActivity(intent);
                finish();
                break;
            case R.id.pay_balance_close_btn:
                // Unlike the other-method option, closing is routed through
                // ViewClickUtils.handleClick, and finish runs from its callback.
                ViewClickUtils.handleClick(v, new ViewClickUtils.OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        finish();
                    }
                });
                break;
        }
    }
}
