/*
 * Activity shown as a centred dialog after payment. It offers a red packet that the user opens by
 * sharing a mini-program link for the order. start passes the order id, runAction sets up the
 * window, initData finds the views, and loadData creates the presenter and draws the closed state,
 * so initData must run before loadData. In the closed state, tapping the pulsing button calls
 * shareBonus, whose share callback hands the order id to the presenter. showShareCoupon switches
 * to the opened state, where the button opens the coupon list and closes this screen.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.ShareCouponCallbacks;
import com.rendanix.global.manager.bean.pay.ShareCouponBean;
import com.rendanix.global.manager.presenter.ShareCouponPresenter;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.seldevan.bi.analytics.PageRoute;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PaySuccessBonusDialog extends BaseActivity2 implements ShareCouponCallbacks.ShareCouponListener {
    /**
     * Held under the error-listener interface, and shareBonus only calls showError on it. The null
     * check covers a share result that arrives before loadData has set it.
     */
    private ShareCouponCallbacks.ShareCouponErrorListener mPresenter;

    private View mBackground;
    private View mRPRoot;
    private TextView mAmountTitle;
    private TextView mAmount;
    private Button mBonus;

    /**
     * The order id travels as the ORDER_ID extra and is read back in shareBonus.
     */
    public static void start(Context context, String orderId) {
        Intent i = new Intent(context, PaySuccessBonusDialog.class);
        i.putExtra("ORDER_ID", orderId);
        context.startActivity(i);
    }

    @Override
    public void runAction() {
        setContentView(R.layout.dialog_pay_success_bonus);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and fits
        // its content height.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.windowAnimations = R.style.dialog_anim;
        // Touches outside do not close the screen. Only the close icon or the coupon button finish
        // it.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void initData() {
        mBackground = findViewById(R.id.iv_bonus_background);
        mRPRoot = findViewById(R.id.rl_bonus);
        mAmountTitle = (TextView) findViewById(R.id.tv_bonus_title);
        mAmount = (TextView) findViewById(R.id.tv_bonus_count);
        mBonus = (Button) findViewById(R.id.btn_bonus);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        // The presenter is created before refreshOrders so that the share callbacks can reach it.
        mPresenter = new ShareCouponPresenter(this, destroySignal);
        refreshOrders();
    }

    private void shareBonus() {
        final Intent intent = getIntent();
        if (null == intent) return;
        // For example, memberId 42 and orderId "A1" give
        // "pages/group/index/index?memberId=42&orderId=A1&redPack=true".
        final String memberId = "" + UserManager.getInstance().getMemberId();
        final String orderId = intent.getStringExtra("ORDER_ID");
        final String path = String.format("pages/group/index/index?memberId=%s&orderId=%s&redPack=%s",
                memberId, orderId, "true");

        ShareContent content = new ShareContent();
        content.setImageUrl("https://img04.shop.example/fontend/2018424/images/banner.png?imageslim");
        content.setTitle("赠送你一个手气红包");
        content.setUserName("");
        content.setPath(path);

        // Registered on the shared ShareManager before sharing starts. Both success and error pass
        // the order id to the presenter, while start and cancel are ignored.
        ShareManager.getInstance().setShareListener(new ShareCallback() {
            @Override
            public void onShareStart(String platform) {

            }

            @Override
            public void onShareSuccess(SHARE_MEDIA share_media) {
                if (null != mPresenter)
                    mPresenter.showError(orderId);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShareError() {
                if (null != mPresenter)
                    mPresenter.showError(orderId);
            }
        });
        ShareManager.getInstance().shareMiniProgram(this, content);
    }

    private void refreshOrders() {
        // 显示默认状态
        mBackground.setVisibility(View.INVISIBLE);
        mRPRoot.setBackgroundResource(R.mipmap.ic_redpacket_default);
        mAmountTitle.setVisibility(View.GONE);
        mAmount.setVisibility(View.GONE);
        mBonus.setText("");

        // 动画效果
        mBackground.clearAnimation();
        pulseAnimation(mBonus);

        // 点击开即效果
        mBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaySuccessBonusDialog.this.shareBonus();
            }
        });
    }

    /**
     * Reverses refreshOrders: it shows the background and the amount formatted through
     * txt_money_yuan, stops the pulse and spins the background instead.
     */
    private void showOpenedBonus(String amount) {
        mBackground.setVisibility(View.VISIBLE);
        mRPRoot.setBackgroundResource(R.mipmap.ic_redpacket_open);
        mAmountTitle.setVisibility(View.VISIBLE);
        mAmount.setVisibility(View.VISIBLE);
        mAmount.setText(getString(R.string.txt_money_yuan, amount));
        mBonus.setText("");

        mBonus.clearAnimation();
        spinAnimation(mBackground);

        // Replaces the share handler, so the next tap opens MyCouponActivity with the pay-success
        // route as ref_page and then closes this screen.
        mBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaySuccessBonusDialog.this, MyCouponActivity.class);
                i.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Scales between 100% and 90% around the centre over 500 ms, reverses, and repeats forever
     * because the repeat count is -1.
     */
    private void pulseAnimation(View v) {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(-1);
        v.startAnimation(scaleAnim);
    }

    /**
     * Makes one full turn every 4000 ms at constant speed and repeats forever.
     */
    private void spinAnimation(View v) {
        RotateAnimation rotateAnim = new RotateAnimation(0, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(4000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(-1);
        v.startAnimation(rotateAnim);
    }

    @Override
    public void showShareCoupon(ShareCouponBean.Data v) {
        // Null data still opens the packet, but with an empty amount.
        showOpenedBonus(null != v ?
                MoneyFormatter.formatDecimal(v.amount, false) : "");
    }

    @Override
    public void showShareCouponError(String err) {
        // Errors are only logged, and the screen stays in the closed state.
        LogUtils.logError(err);
    }

    @Override
    public void finish() {
        // Every finish, whether from the close icon or the coupon button, uses the dialog exit
        // animation and no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }
}
