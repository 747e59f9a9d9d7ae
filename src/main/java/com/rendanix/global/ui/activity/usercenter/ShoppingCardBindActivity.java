/*
 * Collects a shopping card number and password, sends them with the current member id through
 * ShoppingCardBindPresenter, and shows the outcome in a toast. A successful bind only sets
 * bindSucceeded. On leaving, by the title bar's back button or the system back key, back() turns
 * that flag into result code 1, which ShoppingCardActivity uses to reload its list.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.PayCenterContracts.ShoppingCardCallbacks;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardBindBean;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.payment2.ShoppingCardBindPresenter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 购物卡绑定
 */
public final class ShoppingCardBindActivity extends BaseActivity2 implements ShoppingCardCallbacks.BindShoppingCardCallback {
    private ShoppingCardBindPresenter presenter;
    private EditText cardNoInput, pwdInput;
    private TextView bindButton;
    /**
     * Once any bind on this screen succeeds, this stays true even if later attempts fail, so the
     * calling screen still refreshes.
     */
    private boolean bindSucceeded = false;//默认绑定是失败的

    @Override
    public void runAction() {
        setContentView(R.layout.activity_usercenter_shopping_card_bind);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight(ResUtils.getString(R.string.shopping_card_bind, new Object[0]), R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_3);
        findTitleBar().getBottomLine().setVisibility(View.GONE);

        cardNoInput = (EditText) findViewById(R.id.et_shopping_card_no);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        bindButton = (TextView) findViewById(R.id.tv_bind);
    }

    @Override
    public void loadData() {
        if (presenter == null)
            presenter = new ShoppingCardBindPresenter(this, this, destroySignal);
        // The click listener is set only after the presenter exists, so bindCard always has a
        // presenter to call.
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCard();
            }
        });
    }

    @Override
    public void rightTitleOnClick(View view) {

    }

    private void bindCard() {
        String cardNo = cardNoInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // with a hint before any request is sent.
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showHint(this, "请输入购物卡卡号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showHint(this, "请输入购物卡密码");
            return;
        }
        // The loading view stays up until onBindCardSuccess or onBindCardError hides it.
        showLoading(false, "");
        // The member id is turned into a string by concatenating it with an empty string.
        presenter.onCardResult(UserManager.getInstance().getMemberId() + "", cardNo, pwd);
    }

    @Override
    public void onBindCardSuccess(ShoppingCardBindBean shoppingCardBindBean) {
        hideLoading();
        // A null body or null data only hides the loading view, with no message.
        if (shoppingCardBindBean != null && shoppingCardBindBean.getData() != null) {
            // Code 0 means success: the inputs are cleared and the flag is set. Any other code
            // only shows the server's message.
            if (shoppingCardBindBean.getData().getCodeX() == 0) {//表示绑定成功
                if (!TextUtils.isEmpty(shoppingCardBindBean.getData().getMessage())) {
                    ToastUtils.showMessage(this,shoppingCardBindBean.getData().getMessage());
                }
                cardNoInput.getText().clear();
                pwdInput.getText().clear();
                bindSucceeded = true;
            } else {
                if (!TextUtils.isEmpty(shoppingCardBindBean.getData().getMessage())) {
                    ToastUtils.showMessage(this,shoppingCardBindBean.getData().getMessage());
                }
            }
        }
    }

    @Override
    public void onBindCardError(String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage(this, msg);
        }
    }

    @Override
    public boolean interceptLeftClick(View v) {
        back();
        return super.interceptLeftClick(v);
    }

    private void back() {
        // Result code 1 is set only after a success. Otherwise no result is set here.
        if (bindSucceeded) {
            setResult(1);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }
}
