/*
 * Binds a shopping card to the current member from a card number and password entered on a
 * dialog-style screen. The bind button validates both fields, shows loading and sends them through
 * ShoppingCardBindPresenter. Its callbacks either return the card number to the caller with result
 * code 1026, or show the server message and keep the screen open. The static tipDismissed flag
 * outlives the activity, so once the tip is tapped away it stays hidden on later openings in the
 * same process.
 */
package com.rendanix.global.ui.activity.paycenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardBindBean;
import com.rendanix.global.manager.coupon.ShoppingCardCallbacks;
import com.rendanix.global.manager.payment2.ShoppingCardBindPresenter;
import com.rendanix.tools.toast.ToastUtils;

public class PayCenterShoppingCardBindActivity extends BaseActivity2 implements View.OnClickListener, ShoppingCardCallbacks.BindShoppingCardCallback {

    private static boolean tipDismissed = false;

    private RelativeLayout tipLayout;
    private EditText cardNoEdit;
    private EditText pwdEdit;
    private TextView bindView;
    private ImageView closeView;

    private ShoppingCardBindPresenter present;

    /**
     * Kept as a field so onBindCardSuccess returns the exact number that was sent, even if the
     * input field changes in the meantime.
     */
    String cardNo;

    @Override
    public void runAction() {
        this.setContentView(R.layout.activity_paycenter_shopping_card_bind);
    }

    @Override
    public void initData() {
        tipLayout = findViewById(R.id.rl_tip);
        tipLayout.setOnClickListener(this);

        cardNoEdit = findViewById(R.id.et_shopping_card_no);

        pwdEdit = findViewById(R.id.et_pwd);

        bindView = findViewById(R.id.tv_bind);
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCard();
            }
        });

        // Applies any earlier dismissal before the user sees the tip.
        tipLayout.setVisibility(tipDismissed ? View.GONE : View.VISIBLE);

        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        // The guard keeps a single presenter per activity if loadData runs more than once.
        if (present == null) {
            this.present = new ShoppingCardBindPresenter(this, this, destroySignal);
        }
    }

    private void bindCard() {
        cardNo = cardNoEdit.getText().toString().trim();
        String cardPwd = pwdEdit.getText().toString().trim();

        // Both values are trimmed first, so blank input shows a hint and no request is made.
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showHint(this, "请输入购物卡卡号");
            return;
        }
        if (TextUtils.isEmpty(cardPwd)) {
            ToastUtils.showHint(this, "请输入购物卡密码");
            return;
        }
        showLoading(false, "");
        // The member id is turned into a string by concatenating it with the empty string.
        present.onCardResult("" + UserManager.getInstance().getMemberId(), cardNo, cardPwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_tip:
                // Only a tap on the tip sets the flag, and nothing in this class clears it.
                tipDismissed = true;
                tipLayout.setVisibility(tipDismissed ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBindCardSuccess(ShoppingCardBindBean shoppingCardBindBean) {
        hideLoading();
        // A null bean or missing data leaves the screen open, with nothing shown beyond hiding the
        // loading.
        if (shoppingCardBindBean != null && shoppingCardBindBean.getData() != null) {
            // codeX 0 is the only case that finishes with a result. Any other code, such as 1 with
            // a message, only toasts the message and keeps the form open for another try.
            if (shoppingCardBindBean.getData().getCodeX() == 0) {
                if (!TextUtils.isEmpty(shoppingCardBindBean.getData().getMessage())) {
                    ToastUtils.showToast(this, shoppingCardBindBean.getData().getMessage());
                }

                Intent intent = new Intent();
                intent.putExtra("cardNo", cardNo);
                // On success the caller receives result code 1026 and the card number in the
                // "cardNo" extra.
                setResult(1026, intent);
                finish();
            } else {
                if (!TextUtils.isEmpty(shoppingCardBindBean.getData().getMessage())) {
                    ToastUtils.showToast(this, shoppingCardBindBean.getData().getMessage());
                }
            }
        }
    }

    @Override
    public void onBindCardError(String error) {
        hideLoading();
        // Empty error text hides the loading without showing a toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, error);
        }
    }
}
