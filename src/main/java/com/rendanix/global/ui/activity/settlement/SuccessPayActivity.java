/*
 * Shows the payment-success screen: it binds the views and the promo banner from config, then asks
 * RedPacketPresenter for a red packet tied to the order id passed in the intent. The presenter
 * answers through onPacketSucc or onPacketFail. A reply with a share URL is kept in packetBean and
 * reveals the red-packet area, whose two share buttons pass that bean's link, title and text to
 * ShareManager. Without such a reply the area is hidden and the rest of the layout is re-spaced.
 */
package com.rendanix.global.ui.activity.settlement;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.ConfigManager;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.presenter.RedPacketPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.OrderActivity;
import com.rendanix.global.ui.iview.IRedPacketView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.ScreenUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 支付成功页
 */
public class SuccessPayActivity extends BaseActivity implements View.OnClickListener, IRedPacketView {
    private static final String TAG = SuccessPayActivity.class.getSimpleName();

    private Button btn_pay_success_to_orders;
    private LinearLayout layout_friend;//微信
    private LinearLayout layout_share;//微信朋友圈
    private LinearLayout layout_hongbao;//红包

    private TextView tv_redPacketMoney;//红包数额

    private Context mContext;
    private RedPacketPresenter packetPresenter;

    private String orderId;

    /**
     * Set only by onPacketSucc when the reply has data and a share URL; the two WeChat share
     * buttons read their link, title and text from it.
     */
    RedPacketBean packetBean = null;//红包请求回来的bean

    private TextView tvOrderText;

    private ImageView iv_ad;//广告位
    private LinearLayout linearPaySuccessPlane;


    @Override
    public void initContentView() {
        mContext = this;
        setContentView(R.layout.activity_pay_success);
        btn_pay_success_to_orders = (Button) findViewById(R.id.btn_pay_success_to_orders);
        layout_friend = (LinearLayout) findViewById(R.id.layout_friend);
        layout_share = (LinearLayout) findViewById(R.id.layout_share);
        layout_hongbao = (LinearLayout) findViewById(R.id.layout_hongbao);
        tv_redPacketMoney = (TextView) findViewById(R.id.tv_redPacketMoney);
        tvOrderText = (TextView) findViewById(R.id.tv_order_text);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        linearPaySuccessPlane = (LinearLayout) findViewById(R.id.layout_icon);

        // The config value is shown with a currency sign and a trailing comma, e.g. "5" becomes
        // "￥5，"; without the key the layout's own text stays.
        if (ConfigManager.getInstance().getConfigManagerMap().containsKey("redPacketMoney")) {
            tv_redPacketMoney.setText("￥" + (String) ConfigManager.getInstance().getConfigManagerMap().get("redPacketMoney") + "，");
        }

        // The banner height follows the screen width at a fixed ratio, so a 1080 px wide screen
        // gives (int)(1080 × 0.1633986928) = 176 px.
        ViewGroup.LayoutParams lp = iv_ad.getLayoutParams();
        lp.height = (int) (AppInitializer.displayWidth * 0.1633986928);
        iv_ad.setLayoutParams(lp);

        layout_friend.setOnClickListener(this);
        layout_share.setOnClickListener(this);
        iv_ad.setOnClickListener(this);
        btn_pay_success_to_orders.setOnClickListener(this);

        // getPacket reads this id, so it has to be set before initPresenter sends the request; an
        // empty id means no request is sent.
        orderId = getIntent().getStringExtra("orderId");
        //设置活动广告
        if ("1".equals(Utils.getSystemParams("PAY_ACTIVITY_SWITCH"))) {
            String adImage = Utils.getSystemParams("PAY_ACTIVITY_IMAGE");
            if (Utils.isEmpty(adImage)) {
                //为空 直接显示默认
                iv_ad.setBackgroundColor(getResources().getColor(R.color.color_f03468));
            } else {
                //显示服务器广告配置
                ImageLoader.getInstance().displayImage(adImage, iv_ad, AppInitializer.getInstance().getFeatrueOption());
            }
        } else {
            iv_ad.setBackgroundColor(getResources().getColor(R.color.color_f03468));
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the order list with type 1, then finishes so that back navigation does not return
        // to this screen.
        if (v == btn_pay_success_to_orders) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.layout_friend) {
            share(SHARE_MEDIA.WEIXIN, packetBean.data.shareUrl, packetBean.data.shareTitle, packetBean.data.shareContent, R.drawable.hongbao_icon);
        } else if (v.getId() == R.id.layout_share) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE, packetBean.data.shareUrl, packetBean.data.shareTitle, packetBean.data.shareContent, R.drawable.hongbao_icon);
        } else if (v.getId() == R.id.iv_ad) {
            // The switch is checked again at click time, so a tap on the fallback banner opens
            // nothing; the page URL comes from the config map and its title from system
            // parameters.
            if ("1".equals(Utils.getSystemParams("PAY_ACTIVITY_SWITCH"))) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", (String) ConfigManager.getInstance().getConfigManagerMap().get("PAY_ACTIVITY_URL"));
                intent.putExtra("title", Utils.getSystemParams("PAY_ACTIVITY_TITLE"));
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void initView() {
        setTitleBar("", R.drawable.white_back, R.color.color_f03468, R.color.transparent);
    }

    private void getPacket() {
        //请求红包
        if (!Utils.isEmpty(orderId)) {
            JsonObject js = new JsonObject();
            js.addProperty("orderId", orderId);
            showProgress(false, "");
            packetPresenter.getPaiedPacket(js.toString());
        }
    }

    @Override
    public void initPresenter() {
        packetPresenter = new RedPacketPresenter(this);
        getPacket();
    }

    @Override
    public void onPacketSucc(RedPacketBean packetBean) {
        try {
            hideProgress();
            // A reply counts as usable only with a bean, its data and a share URL. Otherwise the
            // red-packet block is removed and the spacing grows to fill the space: 20 dp top
            // padding on the icon row, 50 dp on the order text, and a 16 sp button with 32 dp side
            // and 12 dp vertical padding.
            if (Utils.isNull(packetBean) || Utils.isNull(packetBean.data) || Utils.isNull(packetBean.data.shareUrl)) {
                layout_hongbao.setVisibility(View.GONE);

                linearPaySuccessPlane.setPadding(0, ScreenUtils.dp2px(mContext, 20), 0, 0);
                tvOrderText.setPadding(0, ScreenUtils.dp2px(mContext, 50), 0, 0);
                btn_pay_success_to_orders.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int dp12 = ScreenUtils.dp2px(mContext, 12);
                int dp32 = ScreenUtils.dp2px(mContext, 32);
                btn_pay_success_to_orders.setPadding(dp32, dp12, dp32, dp12);
            } else {
                this.packetBean = packetBean;
                layout_hongbao.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onPacketFail(String result) {
        // Failure only removes the progress indicator; the red-packet area is left as the layout
        // defines it.
        try {
            hideProgress();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Shares the red packet page to one platform, with the icon as the picture.
     */
    private void share(SHARE_MEDIA platform, String url, String title, String content, int iconRes) {
        ShareContent shareContent = new ShareContent();
        shareContent.setUrl(url);
        shareContent.setTitle(title);
        shareContent.setDescription(content);
        shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), iconRes));
        ShareManager.getInstance().shareToPlatform(this, shareContent, platform);
    }

    @Override
    public void showTMessage(String msg) {
        showToast(msg);
    }

    /**
     * The presenter's network, token and parse signals are ignored here; user feedback comes only
     * through showTMessage.
     */
    @Override
    public void showNetError() {
    }

    @Override
    public void tokenInvalid() {
    }

    @Override
    public void showParseError() {
    }
}
