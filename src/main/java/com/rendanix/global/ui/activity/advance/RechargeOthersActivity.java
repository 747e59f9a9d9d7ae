/*
 * Lets the user pick or type a top-up amount and pay it by Alipay or WeChat Pay, with the method
 * taken from the PAY_MENTHOD intent extra. initData builds the preset-amount grid and binds the
 * input field, whose watcher keeps the amount between 1 and 10000 and highlights a matching
 * preset. The pay button checks the amount again and asks PaymentPresenterImpl to create the
 * payment. The reply reaches handlePayResponse, which routes it by payMethodId through the
 * Handler: Alipay runs PayTask on a worker thread and posts the result back, and WeChat parses the
 * order and sends a PayReq. Every success path (an Alipay "9000" result, a method-11 code "1"
 * reply, or a NOTIFY_WXPAY_RESP update) ends in registerNetworkReceiver, which broadcasts an order
 * refresh and opens the success page.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.AlipayResult;
import com.rendanix.global.manager.bean.pay.WXPayment;
import com.rendanix.global.manager.contract.RechargeContract;
import com.rendanix.global.manager.presenter.PaymentPresenterImpl;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.d.KeyValuePair;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 第三方支付
 */

public final class RechargeOthersActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener, RechargeContract.PayCallback, Observer {
    /**
     * The activity itself, used as the Context when registerNetworkReceiver builds the
     * success-page intent.
     */
    private Context context = this;
    private BaseListAdapter<Integer> moneyAdapter;
    private PaymentPresenterImpl mRechargePresenter;//请求
    /**
     * Intent extra key, set by RechargePickerActivity. A value of "2" selects Alipay and "20"
     * selects WeChat Pay, both for the label here and for the routing in handlePayResponse.
     */
    public static final String PAY_METHOD_KEY = "PAY_MENTHOD";
    private GridView gd_money;
    private EditText other_pay_cash_et;
    private TextView advace_card_text;
    /**
     * Raw string form of the method, kept for the label, the pay-info key and the success-page
     * type mapping. payMethodId is the same value parsed to a number.
     */
    private String payMethodRaw;
    private Button other_advace_pay_btn;//确认充值
    private long payMethodId;//充值方式
    private IWXAPI api;//微信支付API
    /**
     * Grid position of the preset that equals the typed amount, or -1 when none matches. convert
     * highlights only this position.
     */
    private int moneyNum = -1;
    /**
     * Holds the amount text cut to two decimals by the watcher before it is written back to the
     * input.
     */
    private CharSequence formattedAmount;

    /**
     * Handler message codes: MSG_ALIPAY_PAY carries the order string from the server,
     * MSG_ALIPAY_RESULT carries the string PayTask returns, and MSG_WXPAY carries the WeChat order
     * JSON.
     */
    private static final int MSG_ALIPAY_PAY = 100;
    private static final int MSG_ALIPAY_RESULT = 1000;
    private static final int MSG_UNUSED_102 = 102;
    private static final int MSG_WXPAY = 103;
    private String from; // 充值途径

    /**
     * Bound to the looper of the thread that creates the activity, so every case below runs there,
     * and toasts and startActivity are called from that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_PAY:
                    // An empty message or payload means the server gave no order to pay, so only
                    // the failure toast is shown.
                    if (NavigationHelper.isEmptyObject(msg) || NavigationHelper.isEmptyObject(msg.obj)) {
                        ToastUtils.show(RechargeOthersActivity.this, R.string.pay_ver_fail);
                        return;
                    }
                    final String payData = (String) msg.obj;
                    if (NavigationHelper.isEmptyObject(payData)) {
                        ToastUtils.show(RechargeOthersActivity.this, R.string.pay_ver_fail);
                        return;
                    }
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    // Its result is posted back as MSG_ALIPAY_RESULT so that the UI work happens
                    // on the handler's thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(RechargeOthersActivity.this);
                            String result = alipay.pay(payData, true);
                            Message msg = new Message();
                            msg.what = MSG_ALIPAY_RESULT;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case MSG_ALIPAY_RESULT:
                    if (NavigationHelper.isEmptyObject(msg) || NavigationHelper.isEmptyObject(msg.obj)) {
                        ToastUtils.show(RechargeOthersActivity.this, R.string.pay_ver_fail);
                        return;
                    }
                    // AlipayResult parses the raw string. Only result code "9000" counts as
                    // success; any other code shows the SDK's result text as a toast.
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    alipayResult.parseResult();
                    if (alipayResult.getResultCode().equals("9000")) {
                        //支付成功
                        registerNetworkReceiver();
                        ToastUtils.show(RechargeOthersActivity.this, R.string.pay_success);
                    } else {
                        ToastUtils.show(RechargeOthersActivity.this, alipayResult.getResult());
                    }
                    break;
                case MSG_WXPAY: {
                    if (NavigationHelper.isEmptyObject(msg) || NavigationHelper.isEmptyObject(msg.obj)) {
                        ToastUtils.show(RechargeOthersActivity.this, R.string.pay_ver_fail);
                        return;
                    }
                    String wxpay_info = (String) msg.obj;
                    // parsePayment returns null for empty or unparseable JSON, and that case ends
                    // in the same failure toast.
                    WXPayment wxPayment = parsePayment(wxpay_info);
                    if (null == wxPayment) {
                        ToastUtils.show(RechargeOthersActivity.this, R.string.pay_ver_fail);
                        return;
                    }
                    launchWeChatPay(wxPayment);
                }
                break;
            }
        }
    };

    @Override
    public void runAction() {
        // Inflates the layout and reports a page view for the CHARGE route.
        setContentView(R.layout.activity_recharge_others);
        PageRoute pageRoute = PageRoute.CHARGE;
        EventTracker.trackSimpleEvent(this, pageRoute.getRouteCode(), pageRoute.getPagePath());
    }

    @Override
    public void initData() {
        // Sets up the title bar before the views and extras are read.
        onDialogConfirmed();
        gd_money = (GridView) findViewById(R.id.gd_money);
        other_pay_cash_et = (EditText) findViewById(R.id.other_pay_cash_et);
        advace_card_text = (TextView) findViewById(R.id.advace_card_text);
        // Registers the app id with the WeChat SDK so that the later sendReq and isWXAppInstalled
        // calls go through this api instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        payMethodRaw = getIntent().getStringExtra(PAY_METHOD_KEY);
        from = getIntent().getStringExtra("ENTER_METHOD");
        if ("2".equals(payMethodRaw)) {
            advace_card_text.setText("支付宝");
        } else if ("20".equals(payMethodRaw)) {
            advace_card_text.setText("微信支付");
        }
        showPayInfo(payMethodRaw);
        // The extra must be numeric: a missing or non-numeric value makes parseLong throw here.
        payMethodId = Long.parseLong(payMethodRaw);
        // Must run before addMoneyOptions, because it creates the moneyAdapter that
        // addMoneyOptions fills. The text watcher is attached after this step because it reads
        // moneyAdapter.
        refreshOrders();
        addMoneyOptions();
        other_pay_cash_et.addTextChangedListener(new AmountTextWatcher(other_pay_cash_et));
        other_pay_cash_et.setOnFocusChangeListener(this);
        other_advace_pay_btn = (Button) findViewById(R.id.other_advace_pay_btn);
        other_advace_pay_btn.setOnClickListener(this);
    }

    /**
     * Maps the method to a config key ("2" to alipayInfo, "20" to wxpayInfo). If the loaded config
     * map has that key, its text is shown; any other method, or a missing key, hides the info
     * view.
     */
    private void showPayInfo(String method) {
        String key = null;

        if ("2".equals(method)) {
            key = "alipayInfo";
        } else if ("20".equals(method)) {
            key = "wxpayInfo";
        }

        if (!TextUtils.isEmpty(key)) {
            Map<String, String> map = LoadingConfigManager.getInstance().getConfigMap();
            if (map.containsKey(key)) {
                contentHolder.setVisibility(R.id.advace_pay_info, View.VISIBLE);
                contentHolder.setText(R.id.advace_pay_info, map.get(key));
                return;
            }
        }

        contentHolder.setVisibility(R.id.advace_pay_info, View.GONE);
    }


    /**
     * Preset amounts in yuan. Their order fixes the grid positions that moneyNum refers to; for
     * example, 200 is position 2.
     */
    private void addMoneyOptions() {
        moneyAdapter.add(50);
        moneyAdapter.add(100);
        moneyAdapter.add(200);
        moneyAdapter.add(300);
        moneyAdapter.add(500);
        moneyAdapter.add(1000);
    }

    /**
     * Creates the grid adapter. convert draws each amount as "¥" + value + "元", for example
     * "¥50元", with the highlighted style only at position moneyNum.
     */
    private void refreshOrders() {
        moneyAdapter = new BaseListAdapter<Integer>(RechargeOthersActivity.this, R.layout.item_other_money) {
            @Override
            public void convert(CommonViewHolder commonViewHolder, Integer integer, int position) {
                commonViewHolder.setText2(R.id.tv_price, "" + "¥" + integer + "元");
                if (position == moneyNum) {
                    commonViewHolder.findView(R.id.tv_price).setBackground(ResUtils.getDrawable2(R.mipmap.money_click));
                    ((TextView) commonViewHolder.findView(R.id.tv_price)).setTextColor(ResUtils.getColor2(R.color.theme_red));
                } else {
                    commonViewHolder.findView(R.id.tv_price).setBackground(ResUtils.getDrawable2(R.drawable.bg_money_circle));
                    ((TextView) commonViewHolder.findView(R.id.tv_price)).setTextColor(ResUtils.getColor2(R.color.black));
                }
            }
        };
        gd_money.setAdapter(moneyAdapter);
        gd_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the preset into the input fires AmountTextWatcher, which sets moneyNum
                // and redraws the grid. The cursor is then moved to the end of the text.
                other_pay_cash_et.setText("" + moneyAdapter.getItem(position));
                other_pay_cash_et.setSelection(other_pay_cash_et.getText().toString().length());
            }
        });

    }

    @Override
    public void loadData() {
        // Creates the presenter once. This activity is passed as the PayCallback that receives
        // handlePayResponse and onPayError.
        if (null == mRechargePresenter) {
            mRechargePresenter = new PaymentPresenterImpl(this, destroySignal);
        }
    }

    /**
     * 标题显示
     */
    private void onDialogConfirmed() {
        titleBar = findTitleBar();
        setTitleBarStyle("充值", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow returns result code 2003 to the caller before closing.
                setResult(2003);
                finish();
            }
        });
    }


    /**
     * 充值请求
     */
    private void requestRecharge(long type, String payNo) {
        // The loading view stays up until handlePayResponse or onPayError hides it.
        showLoading(true, "");
        // The method id goes as a string (2 becomes "2"), and payNo is the amount text from the
        // input.
        mRechargePresenter.submitThirdPartyPayment(String.valueOf(type), payNo);
    }

    /**
     * 充值回复
     */
    @Override
    public void handlePayResponse(String result) {
        hideLoading();
        try {
            // Routes by method: 2 sends the order to the Alipay case, and 20 first checks that
            // WeChat is installed and then sends the JSON to the WeChat case. For method 11 the
            // reply is itself the outcome: code "1" is a success, code "0" shows msg, and any
            // other code or a null code does nothing.
            if (payMethodId == 2) {
                //支付宝支付
                handler.obtainMessage(MSG_ALIPAY_PAY, result).sendToTarget();
            } else if (payMethodId == 20) {
                //微信支付
                if (!api.isWXAppInstalled()) {
                    ToastUtils.show(RechargeOthersActivity.this, R.string.wechat_not_install);
                    return;
                }
                handler.obtainMessage(MSG_WXPAY, result).sendToTarget();
            } else if (payMethodId == 10) {
                handler.obtainMessage(MSG_UNUSED_102, result).sendToTarget();
            } else if (payMethodId == 11) {
                ResponseBean bean = new Gson().fromJson(result, ResponseBean.class);
                if (null != bean) {
                    if (bean.code != null) {
                        if (bean.code.equals("1")) {
                            registerNetworkReceiver();
                        } else if (bean.code.equals("0")) {
                            ToastUtils.show(this, bean.msg);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception in the routing, such as a Gson parse error for method 11, is logged
            // and shown as a generic failure toast.
            LogUtils.logException(e);
            ToastUtils.showMessage(RechargeOthersActivity.this, "支付失败,请检查网络");
        }

    }

    @Override
    public void onPayError(String error) {
        hideLoading();
        ToastUtils.show(RechargeOthersActivity.this, error);
    }

    @Override
    public void onFocusChange(View view, boolean hasFoucs) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_advace_pay_btn:
                contactService();
                break;
        }
    }

    /**
     * Runs when the pay button is clicked. Empty input does nothing. Only amounts from 1 to 10000
     * inclusive are sent; for example, "0.5" is rejected and reset to "1", and "10000" is sent.
     * Resetting the text re-runs the watcher's own checks.
     */
    private void contactService() {
        String payNoText = other_pay_cash_et.getText().toString().trim();
        if (NavigationHelper.isEmptyObject(payNoText)) {
            return;
        }
        double payAmount = Double.parseDouble(payNoText);
        if (payAmount < 1) {
            ToastUtils.show(this, "充值金额必须大于等于1元");
            other_pay_cash_et.setText("1");
        } else if (payAmount > 10000) {
            ToastUtils.show(this, "单次充值限额10000元");
            other_pay_cash_et.setText("100000");
        } else {
            requestRecharge(payMethodId, payNoText);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            KeyValuePair keyValuePair = (KeyValuePair) data;
            if (keyValuePair.matchesKey("NOTIFY_WXPAY_RESP")) {
                registerNetworkReceiver();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 支付成功后通知刷新订单并跳转到支付成功页
     */
    private void registerNetworkReceiver() {
        // Posts NOTIFY_REFRESH_ORDER, then opens the success page with the amount text and the
        // entry route. The type is "2" for Alipay and "3" for WeChat, and no type is added for
        // other methods. finish removes this screen, so going back does not return to it.
        AppDataManager.getInstance().postNotification("NOTIFY_REFRESH_ORDER");
        Intent intent = new Intent(context, AdvancePaySucessActivity.class);
        intent.putExtra("ADVANCE_PAY_MONEY", other_pay_cash_et.getText().toString());
        if ("2".equals(payMethodRaw)) {
            intent.putExtra("ADVANCE_PAY_TYPE", "2");
        } else if ("20".equals(payMethodRaw)) {
            intent.putExtra("ADVANCE_PAY_TYPE", "3");
        }
        intent.putExtra("ENTER_METHOD", from);
        startActivity(intent);
        finish();
    }

    /**
     * 解析微信支付参数
     */
    public WXPayment parsePayment(String data) {
        // Reads the WeChat order fields from the root's "data" object; optString gives "" for any
        // missing key. A missing "data" object leaves nodeData null, and the resulting exception
        // is caught, so the method returns null.
        WXPayment tempPayment;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject rootNode = new JSONObject(data);
                JSONObject nodeData = rootNode.optJSONObject("data");

                tempPayment = new WXPayment();
                tempPayment.setPrepayid(nodeData.optString("prepayid"));
                tempPayment.setTimestamp(nodeData.optString("timestamp"));
                tempPayment.setPartnerid(nodeData.optString("partnerid"));
                tempPayment.setPack(nodeData.optString("package"));
                tempPayment.setNoncestr(nodeData.optString("noncestr"));
                tempPayment.setAppid(nodeData.optString("appid"));
                tempPayment.setSign(nodeData.optString("sign"));
                tempPayment.setErrcode(nodeData.optString("errcode"));
                tempPayment.setErrmsg(nodeData.optString("errmsg"));
                return tempPayment;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        tempPayment = null;
        return tempPayment;
    }

    /**
     * 微信发送支付请求
     */
    private void launchWeChatPay(WXPayment wxPayment) {
        // Copies the parsed order into a WeChat PayReq. packageValue is always the fixed string
        // "Sign=WXPay", and the parsed package field is not read here.
        PayReq request = new PayReq();
        request.appId = wxPayment.getAppid();
        request.partnerId = wxPayment.getPartnerid();
        request.prepayId = wxPayment.getPrepayid();
        request.nonceStr = wxPayment.getNoncestr();
        request.timeStamp = wxPayment.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = wxPayment.getSign();
        api.sendReq(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the observer updates and drops any pending handler messages before the activity is
        // torn down.
        if (globalManager != null)
            globalManager.removeObserver(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Checks the amount after each edit and keeps the button color, the preset highlight and the
     * decimal places in step with it.
     */
    public final class AmountTextWatcher implements TextWatcher {
        private EditText amountInput = null;

        public AmountTextWatcher(EditText amountInput) {
            this.amountInput = amountInput;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Empty text turns the button gray. Text starting with "." is replaced by "1". Otherwise
         * the number is clamped to 1 to 10000, and amounts in range are cut to two decimals.
         */
        public void afterTextChanged(Editable s) {
            if (NavigationHelper.isEmptyObject(other_pay_cash_et.getText().toString())) {
                other_advace_pay_btn.setBackgroundDrawable(ResUtils.getDrawable2(R.drawable.btn_circula_gray_shape));
            } else {
                if (other_pay_cash_et.getText().toString().length() > 0) {
                    if (other_pay_cash_et.getText().toString().startsWith(".")) {
                        other_pay_cash_et.setText("1");
                        other_pay_cash_et.setSelection(other_pay_cash_et.getText().length());
                    } else {
                        double d = Double.parseDouble(other_pay_cash_et.getText().toString());
                        if (d < 1) {
                            ToastUtils.show(RechargeOthersActivity.this, "充值金额必须大于等于1元");
                            // setText re-enters this method with "1", which is in range, so that
                            // nested pass turns the button red. The next line then turns it gray
                            // again.
                            other_pay_cash_et.setText("1");
                            other_advace_pay_btn.setBackgroundDrawable(ResUtils.getDrawable2(R.drawable.btn_circula_gray_shape));
                        } else if (d > 10000) {
                            ToastUtils.show(RechargeOthersActivity.this, "单次充值限额10000元");
                            other_advace_pay_btn.setBackgroundDrawable(ResUtils.getDrawable2(R.drawable.btn_circula_gray_shape));
                            // The button is set gray first; the nested pass that setText triggers
                            // then finds 10000 in range and turns it red.
                            other_pay_cash_et.setText("10000");
                        } else {

                            if (s.toString().contains(".")) {
                                // Example: for "12.345", the length 6 minus 1 minus the dot index
                                // 2 gives 3, which is more than 2, so the text is cut to "12.34".
                                // setText then re-runs this method on the shorter text.
                                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                    formattedAmount = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                    other_pay_cash_et.setText(formattedAmount);
                                    other_pay_cash_et.setSelection(formattedAmount.length());
                                }
                            }
                            moneyNum = -1;
                            for (int i = 0; i < moneyAdapter.getCount(); i++) {
                                // The Integer item is unboxed and widened to double, so 200.0
                                // matches the preset 200, while 200.5 matches none and leaves
                                // moneyNum at -1.
                                if (d == moneyAdapter.getItem(i)) {
                                    moneyNum = i;
                                }
                            }
                            moneyAdapter.notifyDataSetChanged();
                            other_advace_pay_btn.setBackgroundDrawable(ResUtils.getDrawable2(R.drawable.btn_red_default));
                        }
                    }
                }
            }
        }
    }
}
