/*
 * A bottom share sheet lets the user pick a social platform, copy a link, save an image or
 * dismiss. initData reads the share content, product id and webview flag from the launching Intent
 * and builds a product share URL. Each platform tap goes through shareTo, which appends an
 * oneShareInfo query parameter carrying the member id and channel, registers a callback on the
 * ShareManager singleton and starts the share. onActivityResult passes platform results back to
 * the share SDK so those callbacks can fire.
 */
package com.rendanix.global.ui.share;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.SampleApplicationLike;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One listener serves all nine clickable views; onClick dispatches on the view id.
 */
public class ShareActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Intent extra keys that callers must use; the share content is read as a Serializable
     * ShareContent.
     */
    public static final String SHARE_CONTENT_KEY = "shareContent";
    public static final String PRODUCT_ID_KEY = "productId";
    public static final String FROM_WEBVIEW_KEY = "is_from_webview";
    /**
     * Built in initData from the share_url resource with the product id; it is the base URL
     * whenever the sheet was not opened from a webview.
     */
    String shareUrl;
    private View bgView;
    private LinearLayout wechatLayout;
    private LinearLayout circleLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout sinaLayout;
    private LinearLayout linkLayout;
    private LinearLayout imageLayout;
    private TextView cancelText;
    private ShareContent shareModel;
    private String productId;
    /**
     * Captures the original URL from shareModel once, because shareTo and the link branch
     * overwrite shareModel's URL, so repeated taps tag the untouched URL instead of one that is
     * already tagged.
     */
    private String webUrl = "";
    private boolean fromWebview = false;


    @Override
    public void runAction() {
        setContentView(R.layout.activity_share);
    }

    @Override
    public void initData() {
        bgView = contentHolder.findView(R.id.view_bg);
        wechatLayout = (LinearLayout) contentHolder.findView(R.id.ll_wechat);
        circleLayout = (LinearLayout) contentHolder.findView(R.id.ll_pyq);
        qqLayout = (LinearLayout) contentHolder.findView(R.id.ll_qq);
        qqZoneLayout = (LinearLayout) contentHolder.findView(R.id.ll_qq_zone);
        sinaLayout = (LinearLayout) contentHolder.findView(R.id.ll_sina);
        linkLayout = (LinearLayout) contentHolder.findView(R.id.ll_link);
        imageLayout = (LinearLayout) contentHolder.findView(R.id.ll_image);
        cancelText = (TextView) contentHolder.findView(R.id.tv_cancel);
        bgView.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        shareModel = (ShareContent) getIntent().getSerializableExtra(SHARE_CONTENT_KEY);
        productId = getIntent().getStringExtra(PRODUCT_ID_KEY);
        fromWebview = getIntent().getBooleanExtra(FROM_WEBVIEW_KEY, false);
        //如果是H5的分享按钮界面是没有保存图片的
        if (fromWebview) {
            // INVISIBLE rather than GONE keeps the slot's space, so the other buttons keep their
            // positions.
            imageLayout.setVisibility(View.INVISIBLE);
        }
        // webUrl is only replaced when share content was supplied.
        if (shareModel != null) {
            webUrl = shareModel.getUrl();
        }
        shareUrl = ResUtils.getString(R.string.share_url, productId);
    }

    @Override
    public void loadData() {

    }

    private void shareTo(SHARE_MEDIA shareMedia, final String shareType) {
        try {
            if (!fromWebview) {
                // A member id of 0 becomes an empty string, so for "wechat" the payload is
                // "|wechat", encoded as "%7Cwechat"; member 123 gives "123%7Cwechat".
                String temp = "oneShareInfo=" + URLEncoder.encode((UserManager.getInstance().getMemberId()
                        == 0 ? "" : UserManager.getInstance().getMemberId()) + "|" + shareType + "", "utf-8");
                // Uses '&' when the base already has a query, otherwise '?', so "a?x=1" becomes
                // "a?x=1&oneShareInfo=..." and "a" becomes "a?oneShareInfo=...".
                String url = shareUrl.contains("?") ? shareUrl + "&" + temp : shareUrl + "?" + temp;
                // Only shareModel is changed; shareUrl stays the clean base for the next tap.
                shareModel.setUrl(url);
            } else {
                String temp = "oneShareInfo=" + URLEncoder.encode((UserManager.getInstance().getMemberId()
                        == 0 ? "" : UserManager.getInstance().getMemberId()) + "|" + shareType + "", "utf-8");
                String url = webUrl.contains("?") ? webUrl + "&" + temp : webUrl + "?" + temp;
                shareModel.setUrl(url);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The listener lives on a shared singleton, and each call replaces the previous one, so
        // callbacks always refer to the latest tap on this activity.
        ShareManager.getInstance().setShareListener(new ShareCallback() {

            @Override
            public void onShareSuccess(SHARE_MEDIA media) {
                // If this sheet is still the top activity, the toast shows at once; otherwise it
                // is posted with a 1000 ms delay through a Handler on the calling thread's looper.
                if (SampleApplicationLike.topActivity != null && SampleApplicationLike.topActivity instanceof ShareActivity) {
                    ToastUtils.makeToast(ShareActivity.this, "分享成功", -1, 0).show();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeToast(ShareActivity.this, "分享成功", -1, 0).show();
                        }
                    }, 1000);
                }
                // Success is tracked only for product shares, where the product id is non-empty.
                if (!TextUtils.isEmpty(productId)) {
                    EventTracker.trackEvent(ShareActivity.this, "3.", "0", ".1.", 0, ".150.", productId, pageTag, PageRoute.GOODS.appendSubPath(productId), "");
                }
                // Every outcome callback hides the loading indicator, so no terminal path leaves
                // it showing.
                hideLoading();
            }

            @Override
            public void onShareError() {
                hideLoading();
            }

            @Override
            public void onShareStart(String shareType) {
                // The SDK reports upper-case platform names, and each is mapped to a lower-case
                // tracking label; names not listed here are not tracked.
                switch (shareType) {
                    case "WECHAT":
                        if (!TextUtils.isEmpty(productId)) {
                            EventTracker.trackEvent(ShareActivity.this, "3.", "wechat", ".1.", 0, ".183.", productId, pageTag, PageRoute.GOODS.appendSubPath(productId), "");
                        }
                        break;
                    case "WECHATCIRCLE":
                        if (!TextUtils.isEmpty(productId)) {
                            EventTracker.trackEvent(ShareActivity.this, "3.", "friend", ".1.", 0, ".183.", productId, pageTag, PageRoute.GOODS.appendSubPath(productId), "");
                        }
                        break;
                    case "QZONE":
                        if (!TextUtils.isEmpty(productId)) {
                            EventTracker.trackEvent(ShareActivity.this, "3.", "qqzone", ".1.", 0, ".183.", productId, pageTag, PageRoute.GOODS.appendSubPath(productId), "");
                        }
                        break;
                    case "QQ":
                        if (!TextUtils.isEmpty(productId)) {
                            EventTracker.trackEvent(ShareActivity.this, "3.", "qq", ".1.", 0, ".183.", productId, pageTag, PageRoute.GOODS.appendSubPath(productId), "");
                        }
                        break;
                    case "WEIBO":
                        if (!TextUtils.isEmpty(productId)) {
                            EventTracker.trackEvent(ShareActivity.this, "3.", "weibo", ".1.", 0, ".183.", productId, pageTag, PageRoute.GOODS.appendSubPath(productId), "");
                        }
                        break;
                }
            }

            @Override
            public void onCancel() {
                hideLoading();
            }

        });

        // Webview content goes through shareToPlatformWithCallback, and product content goes
        // through shareWebOrMiniProgram; both pass false as the last argument.
        if (fromWebview) {
            ShareManager.getInstance().shareToPlatformWithCallback(ShareActivity.this, shareModel, shareMedia, false);
        } else {
            ShareManager.getInstance().shareWebOrMiniProgram(ShareActivity.this, shareModel, shareMedia, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs results from the platform apps it launched to finish the flow and
        // call the ShareCallback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat:
                // The second argument becomes the channel suffix inside oneShareInfo, which is
                // separate from the upper-case names seen in onShareStart.
                shareTo(SHARE_MEDIA.WEIXIN, "wechat");
                break;
            case R.id.ll_pyq:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, "friendCircle");
                break;
            case R.id.ll_qq:
                shareTo(SHARE_MEDIA.QQ, "qq");
                break;
            case R.id.ll_qq_zone:
                shareTo(SHARE_MEDIA.QZONE, "qqzone");
                break;
            case R.id.ll_sina:
                shareTo(SHARE_MEDIA.SINA, "weibo");
                break;
            case R.id.ll_link:
                //复制链接
                try {
                    String url;
                    // In the webview case the tagged URL is also written back to shareModel, while
                    // the product case only builds the copied string from shareUrl.
                    if (fromWebview) {
                        // The channel suffix is fixed as "link", so a copied product link for
                        // member 7 carries "7%7Clink".
                        String temp = "oneShareInfo=" + URLEncoder.encode((UserManager.getInstance().getMemberId()
                                == 0 ? "" : UserManager.getInstance().getMemberId()) + "|link", "utf-8");
                        url = webUrl.contains("?") ? webUrl + "&" + temp : webUrl + "?" + temp;
                        shareModel.setUrl(url);
                    } else {
                        String temp = "oneShareInfo=" + URLEncoder.encode((UserManager.getInstance().getMemberId()
                                == 0 ? "" : UserManager.getInstance().getMemberId()) + "|link", "utf-8");
                        url = shareUrl.contains("?") ? shareUrl + "&" + temp : shareUrl + "?" + temp;
                    }
                    // The copy success toast shows unless encoding throws, in which case nothing
                    // is copied.
                    NavigationHelper.copy(url, this);
                    ToastUtils.showToast(this, "复制成功");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_image:
                //保存图片
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessageType(8));
                finish();
                break;
            // Tapping the dimmed background behaves the same as Cancel.
            case R.id.view_bg:
            case R.id.tv_cancel:
                //点击取消 直接关闭分享界面
                finish();
                break;
        }
    }
}
