/*
 * Collects a real name and an ID card number on a dialog-style screen and submits them, with the
 * member id, through IDCardInfoPresenter. initData binds the views, wires the clicks and reads the
 * intent extras; loadData creates the presenter; the confirm button validates input before
 * sending. A submitting flag blocks repeat sends until the presenter reports success or an error.
 * On success the returned IDCardInfoBaseBean goes back to the caller under "idCard" with
 * RESULT_OK. Tapping the background or the close icon, or pressing back, ends the screen with no
 * result set.
 */
package com.rendanix.global.ui.activity.paycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.manager.camera.IDCardInfoPresenter;
import com.rendanix.global.ui.dialog.PredepositCardRuleDialog;
import com.rendanix.global.ui.widget.editext.ClearEditText;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 身份证
 */
public class IdCardActivity extends BaseActivity2 implements View.OnClickListener, IdCardCallback.IdCardListCallback {

    /**
     * Intent keys whose values are kept in title and content and handed to the rule dialog opened
     * from ll_rule.
     */
    public static final String EXTRA_TITTLE = "tittle";
    public static final String EXTRA_CONTENT = "content";
    private View bgView;
    private ImageView closeView;
    private LinearLayout ruleLayout;
    private TextView tipView;
    private ClearEditText nameEdit;
    private ClearEditText idCardEdit;
    private TextView confirmView;

    private IDCardInfoPresenter presenter;

    private String title, content;
    /**
     * True from the moment a request is sent until onIdCardSubmitted or onSubmitIdCardError clears
     * it.
     */
    private boolean submitting = false;

    @Override
    public void runAction() {
        this.setContentView(R.layout.activity_paycenter_id_card);
    }

    @Override
    public void initData() {

        bgView = findViewById(R.id.view_bg);
        bgView.setOnClickListener(this);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        ruleLayout = findViewById(R.id.ll_rule);
        ruleLayout.setOnClickListener(this);

        tipView = findViewById(R.id.tv_tip);

        nameEdit = findViewById(R.id.et_name);

        idCardEdit = findViewById(R.id.et_id_card);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        initIntentData();

        // The keyboard request is posted on a Handler with a 100 ms delay, so it runs after
        // initData has returned rather than during view setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(IdCardActivity.this, nameEdit);
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initIntentData() {
        title = getIntent().getStringExtra(EXTRA_TITTLE);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        // The tip keeps its layout text unless the loading config holds a non-empty
        // SettleOrdererTipStr value.
        String settleOrdererTipStr = LoadingConfigManager.getConfigValue("SettleOrdererTipStr");
        if (!TextUtils.isEmpty(settleOrdererTipStr)) {
            tipView.setText(settleOrdererTipStr);
        }

    }

    @Override
    public void loadData() {
        // submitIdCard calls the presenter created here without creating one itself, so this must
        // run before the first confirm tap.
        presenter = new IDCardInfoPresenter(this, destroySignal);
    }

    /**
     * This and the other empty callbacks come from IdCardListCallback. Only the submit-success and
     * submit-error callbacks act on this screen.
     */
    @Override
    public void onListSuccess(IDCardListBean iDCardListBean) {

    }


    /**
     * Validates and submits the ID form. Both fields are trimmed, so input made only of spaces
     * counts as empty and shows a hint instead of sending.
     */
    private void refreshOrders() {
        String nameStr = nameEdit.getText().toString().trim();
        String idCardStr = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtils.showHint(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idCardStr)) {
            ToastUtils.showHint(this, "请输入身份证号码");
            return;
        }
        submitIdCard(nameStr, idCardStr);
    }

    private void submitIdCard(String nameStr, String idCardStr) {
        IDCardInfoBean idCardInfoBean = new IDCardInfoBean();
        idCardInfoBean.realName = nameStr;
        idCardInfoBean.memberId = UserManager.getInstance().getMemberId();
        idCardInfoBean.idCard = idCardStr;
        // While a request is in flight, further taps still build the bean but send nothing and
        // start no new loading indicator.
        if (!submitting) {
            showLoading(false, null);
            presenter.submitIdCardInfo(idCardInfoBean);
            submitting = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.view_bg:
                finish();
                break;
            case R.id.tv_confirm:
                refreshOrders();
                break;
            case R.id.ll_rule:
                PredepositCardRuleDialog.newInstance(title, content, "我知道了").show(getFragmentManager(), "RuleCommonDialog");
                break;
        }
    }

    @Override
    public void onIdCardSubmitted(IDCardInfoBaseBean idCardInfoBaseBean) {
        // Hides the loading started in submitIdCard and clears submitting before handing the
        // result back.
        hideLoading();
        ToastUtils.showToast(this, "提交成功");
        submitting = false;

        Intent intent = new Intent();
        // The caller reads the IDCardInfoBaseBean from the result Intent under "idCard", together
        // with RESULT_OK.
        intent.putExtra("idCard", idCardInfoBaseBean);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void onSettle(SettleAccountsBean settleAccountsBean) {

    }

    @Override
    public void onIdCardListError(String message) {

    }

    @Override
    public void onSubmitIdCardError(String message) {
        // The presenter's message is shown as is. Resetting the flag lets the user correct the
        // input and send again.
        hideLoading();
        ToastUtils.showToast(this, message);
        submitting = false;
    }

    @Override
    public void onSettleAccountsError(String message) {

    }

    @Override
    public void onSaveFail(String msg) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key release, and the event is still passed to super after finish is
        // requested.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}
