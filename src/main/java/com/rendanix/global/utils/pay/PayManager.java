/*
 * Launches a payment through one of several third-party SDKs and turns each SDK's reply into calls
 * on a PayCallback. The caller picks a type from PayType and passes the order string to pay2.
 * Alipay reports back from a worker thread by itself; for the other SDKs the caller feeds the
 * reply into onPayResult with the same type. Success calls onRefresh and failure calls showError.
 * Static helpers build the channel list, and setChannels with getSelectedChannel track the user's
 * choice. The WeChat handle is created and registered once in the constructor and reused for each
 * WeChat payment.
 */
package com.rendanix.global.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.pay.AlipayResult;
import com.rendanix.global.manager.bean.pay.WXPayment;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.galtaria.app.PaymentTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayManager {

    public static final boolean DEBUG = true;

    private IWXAPI wxApi;
    private Activity activity;
    /**
     * Receiver for every outcome reported by pay2 and onPayResult.
     */
    private PayCallback order;


    /**
     * Stays null until setChannels is called; getSelectedChannel scans it.
     */
    private List<PayChannel> channels;

    public PayManager(Activity activity, PayCallback c) {
        this.activity = activity;
        this.order = c;
        // The same app id both creates and registers the handle, and later WeChat requests go
        // through this registered instance.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static interface PayCallback {

        void showError(String error);

        void showToast(String s);

        void onRefresh();

        PayManager getPayManager();


    }

    /**
     * Alipay comes first and is preselected, so getSelectedChannel returns it by default once this
     * list is passed to setChannels.
     */
    public static List<PayChannel> getDefaultChannels() {
        List<PayChannel> list = new ArrayList<>();
        PayChannel zfb = createChannel(PayType.ALIPAY);
        zfb.selected = true;
        list.add(zfb);
        list.add(createChannel(PayType.WECHAT));
        list.add(createChannel(PayType.UNIONPAY));
        list.add(createChannel(PayType.BESTPAY));
        list.add(createChannel(PayType.DEPOSIT));

        return list;
    }


    /**
     * An unrecognised type falls through the switch and yields an enabled channel with only type
     * set, with no title or icons.
     */
    public static PayChannel createChannel(int type) {
        PayChannel c = new PayChannel();
        c.type = type;
        switch (type) {
            case PayType.ALIPAY:
                c.iconRes = R.mipmap.pay_alipay;
                c.title = "支付宝";
                c.disabledIconRes = R.mipmap.pay_zhifubao_disable;

                break;
            case PayType.DEPOSIT:
                c.iconRes = R.mipmap.pay_yck;
                c.title = "预存款";
                c.disabledIconRes = R.mipmap.pay_deposit_enable_disable;

                break;
            case PayType.WECHAT:
                c.iconRes = R.mipmap.pay_weixin;
                c.title = "微信";
                c.disabledIconRes = R.mipmap.pay_wechat_disable;

                break;
            case PayType.BESTPAY:
                c.iconRes = R.mipmap.pay_bestpay;
                c.title = "翼支付";
                c.disabledIconRes = R.mipmap.pay_yi_disable;

                break;
            case PayType.UNIONPAY:
                c.iconRes = R.mipmap.pay_unionpay;
                c.disabledIconRes = R.mipmap.pay_yinlian_disable;
                c.title = "银联支付";
                break;
        }
        return c;
    }

    /**
     * resultCode is a PayType value, not an SDK status, and it decides how result is cast: a
     * String for Alipay and WeChat, an Integer for BestPay and an Intent for UnionPay. DEPOSIT
     * replies are ignored.
     */
    public void onPayResult(int resultCode, Object result) {
        switch (resultCode) {
            case PayType.ALIPAY:

                if (!NavigationHelper.isEmptyObject(result)) {

                    AlipayResult alipayResult = new AlipayResult((String) result);
                    // 解析结果
                    alipayResult.parseResult();

                    // Status "9000" calls onRefresh, "6001" shows a fixed message, and any other
                    // status shows the SDK's own result text.
                    String resultCode2 = alipayResult.getResultCode();

                    if (resultCode2.equals("9000")) {
                        order.onRefresh();
                    } else if (resultCode2.equals("6001")) {
                        order.showError("支付失败，请重新支付");
                    } else {
                        order.showError(alipayResult.getResult());
                    }
                } else {
                    order.showError(ResUtils.getString(R.string.pay_ver_fail));
                }


                break;
            case PayType.DEPOSIT:

                break;
            case PayType.WECHAT:
                if (result != null) {

                    // Only the exact string NOTIFY_WXPAY_RESP counts as success. Any other
                    // non-null string is shown as a cancellation, and null produces no callback.
                    if (((String) result).equals("NOTIFY_WXPAY_RESP")) {
                        order.onRefresh();
                    } else {
                        order.showError(ResUtils.getString(R.string.lable_pay_cancel));
                    }
                }
                break;
            case PayType.BESTPAY:
                // -1 calls onRefresh, and 0, 1 and 512 all show the same error; any other code
                // produces no callback.
                Integer code = (Integer) result;
                if (code == -1) {
                    //设置支付成功状态
                    order.onRefresh();
                } else if (code == 0) {
                    order.showError(ResUtils.getString(R.string.lable_pay_error));
                } else if (code == 1) {
                    order.showError(ResUtils.getString(R.string.lable_pay_error));
                } else if (code == 512) {
                    order.showError(ResUtils.getString(R.string.lable_pay_error));
                }
                break;
            case PayType.UNIONPAY:
                Intent data = (Intent) result;
                if (data != null) {
                    // The reply is read from the "pay_result" extra; values other than success,
                    // fail or cancel produce no callback.
                    String str = data.getExtras().getString("pay_result");
                    if ("success".equals(str)) {
                        order.onRefresh();
                    } else if ("fail".equals(str)) {
                        order.showError(ResUtils.getString(R.string.lable_pay_error));
                    } else if ("cancel".equals(str)) {
                        order.showError(ResUtils.getString(R.string.lable_pay_cancel));
                    }
                }
                break;
        }
    }


    /**
     * Returns the first channel that is both selected and enabled. A selected but disabled channel
     * is skipped, and null comes back when no list is set or none qualifies.
     */
    public PayChannel getSelectedChannel() {
        if (channels != null) {
            for (PayChannel channel : channels) {
                if (channel.selected && channel.enabled) return channel;
            }
        }
        return null;
    }

    public void setChannels(List<PayChannel> channels) {
        this.channels = channels;
    }

    public void pay2(final int selectedChannel, final String payInfo) {

        // An empty payInfo stops here with an error before any SDK is touched; DEPOSIT passes this
        // check but then does nothing.
        if (TextUtils.isEmpty(payInfo)) {
            order.showError("支付验证失败");
            return;
        }
        switch (selectedChannel) {
            case PayType.ALIPAY:
                final PayTask alipay = new PayTask(activity);
                // PayTask.pay runs on a new thread and its returned string goes straight to
                // onPayResult, so the callbacks for Alipay execute on that worker thread, not the
                // UI thread.
                new Thread() {
                    @Override
                    public void run() {

                        String result = alipay.pay(payInfo, true);
                        onPayResult(PayType.ALIPAY, result);
                    }
                }.start();
                break;
            case PayType.DEPOSIT:
                break;
            case PayType.WECHAT:
                // Without the WeChat app installed, only a toast is shown and no request is sent.
                if (!wxApi.isWXAppInstalled()) {
                    order.showToast("尚未安装微信，请重新选择支付方式");
                } else {
                    sendWxPay(parseWxPayment(payInfo));
                }
                break;
            case PayType.BESTPAY:
                PaymentTask pt = new PaymentTask(activity);
                pt.pay(payInfo);
                break;
            case PayType.UNIONPAY:
                // The two nulls and the mode string "00" are passed as given; onPayResult expects
                // this channel's reply as an Intent.
                UPPayAssistEx.startPay(activity, null, null, payInfo, "00");
                break;
        }
    }


    /**
     * 调起微信支付
     *
     * @param payment 微信平台生成的订单实体
     */
    private void sendWxPay(WXPayment payment) {
        PayReq request = new PayReq();
        request.appId = payment.getAppid();
        request.partnerId = payment.getPartnerid();
        request.prepayId = payment.getPrepayid();
        request.nonceStr = payment.getNoncestr();
        request.timeStamp = payment.getTimestamp();
        // packageValue is fixed to "Sign=WXPay" instead of using the parsed package field; the
        // other fields are copied unchanged from the parsed entity.
        request.packageValue = "Sign=WXPay";
        request.sign = payment.getSign();
        wxApi.sendReq(request);
    }

    /**
     * Reads the fields from the nested "data" object of the JSON text. Unparseable JSON returns a
     * blank WXPayment. A missing "data" object makes optJSONObject return null, so the first
     * optString call throws, and the exception is logged before the blank entity is returned.
     */
    private WXPayment parseWxPayment(String wxString) {
        WXPayment w = new WXPayment();
        if (wxString != null && wxString.length() > 0) {
            try {
                JSONObject json;
                try {
                    json = new JSONObject(wxString);
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    return w;
                }
                JSONObject jb = json.optJSONObject("data");
                w.setPrepayid(jb.optString("prepayid"));
                w.setTimestamp(jb.optString("timestamp"));
                w.setPartnerid(jb.optString("partnerid"));
                w.setPack(jb.optString("package"));
                w.setNoncestr(jb.optString("noncestr"));
                w.setAppid(jb.optString("appid"));
                w.setSign(jb.optString("sign"));
                w.setErrcode(jb.optString("errcode"));
                w.setErrmsg(jb.optString("errmsg"));
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return w;
    }

}
