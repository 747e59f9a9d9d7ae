/*
 * Shows the top-up method choices and forwards the user to the matching screen. On each resume it
 * reads the payMethod codes from the global manager's recharge-activity data and shows a method's
 * image only when its code is listed. Tapping WeChat or Alipay opens RechargeOthersActivity with
 * method "20" or "2", and the third option opens RechargeCardActivity. Each passes ENTER_METHOD
 * along, and any click closes this screen.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * 预存款充值
 */

public final class RechargePickerActivity extends BaseActivity2 implements View.OnClickListener {
    private String enterMethod;// 充值途径
    private ImageView wxImage;
    private ImageView aliImage;
    private ImageView yckImage;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_recharge_picker);
    }

    @Override
    public void initData() {
        LinearLayout payPatternLayout = (LinearLayout) findViewById(R.id.advace_pay_pattern_layout);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payPatternLayout.getLayoutParams();
        // Sets the method panel 100 pixels narrower than the screen.
        layoutParams.width = ScreenUtils.getScreenWidth() - 100;
        payPatternLayout.setLayoutParams(layoutParams);
        wxImage = (ImageView) findViewById(R.id.advace_img_wx);
        aliImage = (ImageView) findViewById(R.id.advace_img_ali);
        yckImage = (ImageView) findViewById(R.id.advace_img_yck);
        enterMethod = getIntent().getStringExtra("ENTER_METHOD");
        findViewById(R.id.advace_layout_weixin).setOnClickListener(this);
        findViewById(R.id.advace_layout_yuck).setOnClickListener(this);
        findViewById(R.id.advace_layout_alipay).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the images follow the latest recharge-activity data.
        updatePayMethodVisibility();
    }

    private void updatePayMethodVisibility() {
        boolean showWx = false;
        boolean showAli = false;
        boolean showYck = false;
        RechargeActivityBean rechargeActivityBean = globalManager.getRechargeActivity();
        // A null bean, null data or a missing or empty list leaves all three flags false. Codes
        // "001", "002" and "003" set the wx, ali and yck flags; any other code is ignored.
        if (null != rechargeActivityBean && rechargeActivityBean.data != null && rechargeActivityBean.data.payMethod != null && rechargeActivityBean.data.payMethod.size() > 0) {
            for (String tempPay : rechargeActivityBean.data.payMethod) {
                if (tempPay.equals("001")) {
                    showWx = true;
                } else if (tempPay.equals("002")) {
                    showAli = true;
                } else if (tempPay.equals("003")) {
                    showYck = true;
                }
            }
        }
        // INVISIBLE rather than GONE keeps each image's space in the layout.
        yckImage.setVisibility(showYck ? View.VISIBLE : View.INVISIBLE);
        aliImage.setVisibility(showAli ? View.VISIBLE : View.INVISIBLE);
        wxImage.setVisibility(showWx ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advace_layout_weixin:
                Intent intent = new Intent(RechargePickerActivity.this, RechargeOthersActivity.class);
                intent.putExtra(RechargeOthersActivity.PAY_METHOD_KEY, "20");
                intent.putExtra("ENTER_METHOD", enterMethod);
                startActivity(intent);
                break;
            case R.id.advace_layout_yuck:
                Intent intent2 = new Intent(RechargePickerActivity.this, RechargeCardActivity.class);
                intent2.putExtra("ENTER_METHOD", enterMethod);
                startActivity(intent2);
                break;
            case R.id.advace_layout_alipay:
                Intent intent3 = new Intent(RechargePickerActivity.this, RechargeOthersActivity.class);
                intent3.putExtra(RechargeOthersActivity.PAY_METHOD_KEY, "2");
                intent3.putExtra("ENTER_METHOD", enterMethod);
                startActivity(intent3);
                break;
        }
        // Closes the picker after any handled click, so going back from the next screen skips it.
        finish();
    }
}
