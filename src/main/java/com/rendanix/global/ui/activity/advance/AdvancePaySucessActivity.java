/*
 * Shows the result of a successful top-up. The amount from the intent is formatted with thousands
 * separators and shown in red. Depending on the ENTER_MENTHOD extra, the single button either
 * returns result code 2003 or broadcasts NOTIFY_FINISH_ADVANCE. initData checks whether the
 * payment type takes part in the current recharge activity. If it does, loadData asks the
 * presenter for the cashback, and showRechargeTips rewrites the text with the donation amount and
 * shows a BackMoneyDialog when the lottery times are above zero.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityTipsBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.presenter.RechargeActivityTipsPresenter;
import com.rendanix.global.ui.pop.BackMoneyDialog;

import java.text.DecimalFormat;

/**
 * description：支付成功
 */
public final class AdvancePaySucessActivity extends BaseActivity2 implements AdvanceCallbacks.RechargeTipsListener {

    private String amount;
    private String payType;
    private String enterMethod;//点击'继续购物'--》2   点击‘返回预存款’--》1
    private TextView tipsText;
    private Button actionButton;

    private RechargeActivityTipsPresenter presenter;
    /**
     * Set by checkActivityAvailable during initData and read in loadData, so initData must run
     * first; false means no cashback query is made.
     */
    private boolean activityAvailable = false;
    @Override
    public void runAction() {
        setContentView(R.layout.activity_advace_pay_sucess);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        amount = intent.getStringExtra("ADVANCE_PAY_MONEY");
        payType = intent.getStringExtra("ADVANCE_PAY_TYPE");
        enterMethod = intent.getStringExtra("ENTER_MENTHOD");
        refreshOrders();
        actionButton = (Button) contentHolder.findView(R.id.advace_pay_btn);

        //千分号格式化
        double truePrice = Double.valueOf(amount);
        // Groups by thousands and keeps at most two decimals: 1234567.891 becomes 1,234,567.89,
        // and 1000 becomes 1,000.
        DecimalFormat truePriceFormat = new DecimalFormat("#,###,###.##");
        String text = "您已成功充值<font color=\"red\">¥" + truePriceFormat.format(truePrice) + "</font>";

        tipsText = (TextView) contentHolder.findView(R.id.advace_pay_sucess_text);
        // Html.fromHtml turns the font tag into red text.
        tipsText.setText(Html.fromHtml(text));

        // Any other value keeps the layout's default label, and a tap then only finishes the
        // screen.
        if ("1".equals(enterMethod)) {
            actionButton.setText("返回我的预存款");
        } else if ("2".equals(enterMethod)) {
            actionButton.setText("继续购物");
        }
        checkActivityAvailable();
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(enterMethod)) {
                    // Value 1 hands result code 2003 back to the activity that started this one.
                    setResult(2003);
                } else if ("2".equals(enterMethod)) {
                    // Value 2 instead notifies observers of NOTIFY_FINISH_ADVANCE, with no data
                    // attached.
                    globalManager.notifyEvent("NOTIFY_FINISH_ADVANCE", (Object) null);
                }
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        if (presenter == null) {
            presenter = new RechargeActivityTipsPresenter(AdvancePaySucessActivity.this,
                    destroySignal);
        }
        if (activityAvailable) {
            //查询充值活动返现
            RechargeActivityBean.Data data = globalManager.getRechargeActivity().data;
            // The amount is parsed again from the intent string and sent with the activity id and
            // rule code; the answer comes back through showRechargeTips.
            presenter.chooseRechargeAmount(data.activityId, data.activityRuleCode, Double.parseDouble(amount));
        }
    }

    //查看活动是否可用
    private void checkActivityAvailable() {
        // Maps the pay type to the activity's method code: 3 to 001, 2 to 002 and 1 to 003. Any
        // other type keeps -1, which matches no listed method; for example, payType 2 is available
        // only if payMethod contains 002.
        String str = "-1";
        switch (payType) {
            case "3":
                str = "001";
                break;

            case "2":
                str = "002";
                break;
            case "1":
                str = "003";
                break;
        }
        RechargeActivityBean activityBean = globalManager.getRechargeActivity();
        // A missing bean, missing data or an empty method list leaves activityAvailable false.
        if (activityBean != null && activityBean.data != null && activityBean.data.payMethod != null && activityBean.data.payMethod.size() > 0) {
            for (String type : activityBean.data.payMethod) {
                if (str.equals(type)) {
                    activityAvailable = true;
                }
            }
        }
    }

    private void refreshOrders() {
        titleBar = findTitleBar();
        setTitleBarStyle("充值成功", R.color.white, R.color.trans_black_90);
    }

    @Override
    public void showRechargeTips(RechargeActivityTipsBean rechargeActivityTipsBean) {
        // The lottery times arrive as a string and are parsed to decide whether the dialog
        // appears.
        int lottery = Integer.parseInt(rechargeActivityTipsBean.getData().getLotteryTime());
        double truePrice = Double.valueOf(amount);
        DecimalFormat df = new DecimalFormat("#,###,###.##");
        String text = "您已成功充值<font color=\"red\">¥" + df.format(truePrice) + "</font>活动返现<font color=\"red\">¥"
                + rechargeActivityTipsBean.getData().getDonationAmount()
                + "</font>";
        tipsText.setText(Html.fromHtml(text));
        // With zero lottery times only the text changes.
        if (lottery > 0) {
            new BackMoneyDialog(this, df.format(truePrice), rechargeActivityTipsBean.getData().getDonationAmount(),
                    rechargeActivityTipsBean.getData().getLotteryTime(), globalManager.getRechargeActivity().data.lotteryUrl)
                    .showAtLocation(tipsText, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * An error leaves the first message, the one without cashback, on screen.
     */
    @Override
    public void showRechargeTipsError(String s) {

    }
}
