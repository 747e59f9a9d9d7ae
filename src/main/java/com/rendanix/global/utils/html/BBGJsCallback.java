/*
 * Bridge object whose @JavascriptInterface methods a WebView page calls to open products, pages
 * and dialogs in the hosting WebActivity, and to ask for data that is sent back as a javascript:
 * URL. Reply methods build a payload, wrap it as funName('payload') and hand it to the
 * LoadJavascriptCallback, which is left to load it into the page. Image upload spans several calls
 * in a fixed order: vReadyImage stores the reply function and keys, vUploadImage parses parameters
 * and opens the picture picker, and the host later calls vReadyImage2 with the result. init must
 * run before vSetupInfo if the page is to receive setup data.
 */
package com.rendanix.global.utils.html;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.UpLoadImageParams;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.SeckillProductDetailActivity;
import com.rendanix.global.ui.widget.dialog.ShowImageViewDialog;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.app.AndroidDevice;
import com.rendanix.global.utils.html.bean.SetupInfoParams;
import com.rendanix.global.utils.html.bean.ShareBean;
import com.rendanix.global.utils.html.bean.SetupInfoParams.order;
import com.rendanix.global.utils.html.bean.SetupInfoParams.product;
import com.rendanix.global.utils.html.bean.SetupInfoParams.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BBGJsCallback {

    public interface TopicCallback {
        // 主题
        void onTopic(String url);
    }

    /**
     * Receives product-opening requests; this class calls both overloads with isLogin set to
     * false.
     */
    public interface GgoodsProductCallback {
        void goodsProduct(String productId, String shopId, boolean isLogin);

        void goodsProduct(String productId, boolean isLogin);
    }

    /**
     * Receives the finished javascript: URL; running it in the WebView is left to the
     * implementation.
     */
    public interface LoadJavascriptCallback {
        void callback(String javascript);
    }

    /**
     * Receives vLogin requests together with the page's reply function and keys.
     */
    public interface ReadyCallback {
        void isLogin(String funName, String callbackMethod, String callbackMethodKey);
    }

    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_FERRISWHEEL = 2;

    private int LOAD = 22;

    /**
     * Reply function name and keys stored by vReadyImage and read by vReadyImage2; they stay empty
     * strings until the page calls vReadyImage.
     */
    public String funName = "";
    public String callbackMethod = "";
    public String callbackMethodKey = "";

    public static final int CHOOSE_IMG = 1002;

    /**
     * Built by init and sent unchanged by vSetupInfo; null until init runs.
     */
    SetupInfoParams setupParams;
    /**
     * Parsed in vUploadImage; vReadyImage2 writes the upload result into this same object before
     * sending it back.
     */
    private UpLoadImageParams upLoadParams;
    private WebActivity mContext;
    private WebView webview;

    private GgoodsProductCallback mGgoodsProductCallback;
    private LoadJavascriptCallback mLoadJavascriptCallback;
    private ReadyCallback mReadyCallback;

    /**
     * This constructor leaves all three callbacks null, so goodsProductIndex and vItem do nothing,
     * while methods that use mReadyCallback or mLoadJavascriptCallback need the full constructor.
     */
    public BBGJsCallback(WebActivity context, WebView webview) {
        this.mContext = context;
        this.webview = webview;
    }

    public BBGJsCallback(WebActivity context, WebView webview,
                         ReadyCallback mReadyCallback,
                         GgoodsProductCallback mGgoodsProductCallback,
                         LoadJavascriptCallback mLoadJavascriptCallback) {
        this.mContext = context;
        this.webview = webview;
        this.mGgoodsProductCallback = mGgoodsProductCallback;
        this.mLoadJavascriptCallback = mLoadJavascriptCallback;
        this.mReadyCallback = mReadyCallback;
    }

    /**
     * goodsProductIndex
     * <p/>
     * 商品Item
     */
    @JavascriptInterface
    public void goodsProductIndex(String productId, String shopid) {
        // Forwards the item and its shop ID with the login flag false. Bridge calls arrive on a
        // WebView worker thread, not the UI thread.
        LogUtils.debug("goodsProductIndex for productId:" + productId);

        if (!Utils.isNull(mGgoodsProductCallback)) {
            mGgoodsProductCallback.goodsProduct(productId, shopid, false);
        }

    }

    @JavascriptInterface
    public void vItem(String productId) {
        LogUtils.debug("goodsProductIndex for productId:" + productId);
        // Product-only overload, for pages that send no shop ID.
        if (!Utils.isNull(mGgoodsProductCallback)) {
            mGgoodsProductCallback.goodsProduct(productId, false);
        }
    }


    /**
     * topicIndex
     * <p/>
     * 主题
     */
    @JavascriptInterface
    public void topicIndex(String topicId) {
    }

    /**
     * vLogin
     * <p/>
     * 用户登录
     */
    @JavascriptInterface
    public void vLogin(String funName, String callbackMethod, String callbackMethodKey) {
        LogUtils.debug("isLogin...");
        // Delegates entirely to the ReadyCallback, passing through the page's reply function and
        // keys.
        mReadyCallback.isLogin(funName, callbackMethod, callbackMethodKey);
    }

    @JavascriptInterface
    public String getDeviceId() {
        // Returns "" instead of null when no device ID is available, because getIMEI maps null to
        // empty.
        return AndroidDevice.getIMEI(mContext);
    }

    /**
     * ready
     */
    @JavascriptInterface
    public void ready(String funName, String callbackMethod, String callbackMethodKey) {
        // An empty reply function name leaves nothing to call back, so the method does nothing.
        if (!Utils.isEmpty(funName)) {
            LogUtils.debug("=====ready method funName:" + funName + " callbackMethod:" + callbackMethod);
            // The payload holds the member ID and token from UserInfoManager, a fixed system tag
            // and the echoed keys; if a put fails the error is logged and the partly filled object
            // is still sent.
            JSONObject j = new JSONObject();
            try {
                j.put("userid", UserInfoManager.getInstance().getMemberId());
                j.put("token", UserInfoManager.getInstance().getToken());
                j.put("system", "ANDROID");
                j.put("callbackMethod", callbackMethod);
                j.put("callbackMethodKey", callbackMethodKey);

            } catch (JSONException e) {
                LogUtils.logException(e);
            }
            // The JSON goes inside single quotes: funName "cb" with {"system":"ANDROID"} gives
            // javascript:cb('{"system":"ANDROID"}').
            String javascript = "javascript:" + funName + "('" + j.toString() + "')";

            mLoadJavascriptCallback.callback(javascript);

        }

    }

    @JavascriptInterface
    public void vOpenURL(String url, String title) {
        Intent intent = new Intent();
        // Opens a new WebActivity instead of navigating this WebView, with url and title passed as
        // extras.
        intent.setClass(mContext, WebActivity.class);

        intent.putExtra("url", url);

        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    public void init(boolean isLogin, String token, String userId, String userName, String portraitUri, String order1,
                     ArrayList<String> urls) {
        LogUtils.debug("token:" + token + "userId:" + userId);
        // Replaces any earlier setup data; guest is the inverse of isLogin, and product URLs come
        // from converProductUrl.
        setupParams = new SetupInfoParams();
        setupParams.token = token;
        setupParams.order = new order();
        setupParams.order.id = order1;
        setupParams.product = new product();
        setupParams.product.url = converProductUrl(urls);

        setupParams.user = new user();
        setupParams.user.id = userId;
        setupParams.user.name = userName;
        setupParams.user.portraitUri = portraitUri;
        setupParams.user.guest = !isLogin;

    }

    List<String> converProductUrl(List<String> list) {
        // Keeps input order and returns an empty list, never null, for null or empty input; ["12"]
        // gives one URL ending in 12.html.
        List<String> urls = new ArrayList<String>();
        if (list != null) {
            try {
                if (list.size() > 0) {
                    for (String pid : list) {
                        String url = "http://item.shop.example/" + pid + ".html";
                        urls.add(url);
                    }
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return urls;
    }

    @JavascriptInterface
    public void vSetupInfo(String funName, String callbackMethod, String callbackMethodKey) {
        if (!Utils.isEmpty(funName)) {
            LogUtils.debug("=====ready method funName:" + funName + " callbackMethod:" + callbackMethod);
            String javascript = "";
            Map<String, Object> j = new HashMap<String, Object>();
            try {
                // Sends the object built by init under content; Gson serialization runs inside the
                // try, so a failure is only logged and nothing is sent.
                j.put("content", this.setupParams);
                j.put("callbackMethod", callbackMethod);
                j.put("callbackMethodKey", callbackMethodKey);
                javascript = "javascript:" + funName + "('" + GsonUtils.toJson2(j) + "')";
                mLoadJavascriptCallback.callback(javascript);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    @JavascriptInterface
    public void vGetEcode(String funName, String callbackMethod, String callbackMethodKey) {
        if (!Utils.isEmpty(funName)) {
            LogUtils.debug("=====ready method funName:" + funName + " callbackMethod:" + callbackMethod);
            String javascript = "";
            Map<String, Object> j = new HashMap<String, Object>();
            try {
                // ecode is the device ID from getIMEI, empty when it is unavailable.
                j.put("ecode", AndroidDevice.getIMEI(mContext));
                j.put("callbackMethod", callbackMethod);
                j.put("callbackMethodKey", callbackMethodKey);
                javascript = "javascript:" + funName + "('" + GsonUtils.toJson2(j) + "')";
                mLoadJavascriptCallback.callback(javascript);
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }

    }


    @JavascriptInterface
    public void vGetRegistrationID(String funName, String callbackMethod, String callbackMethodKey) {
        if (!Utils.isEmpty(funName)) {
            LogUtils.debug("=====ready method funName:" + funName + " callbackMethod:" + callbackMethod);
            String javascript = "";
            Map<String, Object> j = new HashMap<String, Object>();
            try {
                // registrationID comes from AppInitializer.getTrackingId.
                j.put("registrationID", AppInitializer.getTrackingId());
                j.put("callbackMethod", callbackMethod);
                j.put("callbackMethodKey", callbackMethodKey);
                javascript = "javascript:" + funName + "('" + GsonUtils.toJson2(j) + "')";
                mLoadJavascriptCallback.callback(javascript);
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }

    }

    @JavascriptInterface
    public void vReadyImage(String funName, String callbackMethod, String callbackMethodKey) {
        // Only stores the reply target; nothing is sent until the host calls vReadyImage2.
        this.funName = funName;
        this.callbackMethod = callbackMethod;
        this.callbackMethodKey = callbackMethodKey;
    }

    public void vReadyImage2(String urls, String content) {
        // Called by the host, not by the page, after the upload; it reuses upLoadParams from
        // vUploadImage and replies to the funName stored by vReadyImage, and empty content sends
        // no reply.
        if (!Utils.isEmpty(content)) {
            upLoadParams.url = urls;
            upLoadParams.content = content;
            String javascript = "";
            Map<String, Object> j = new HashMap<String, Object>();
            try {
                j.put("content", upLoadParams);
                j.put("callbackMethod", callbackMethod);
                j.put("callbackMethodKey", callbackMethodKey);
                javascript = "javascript:" + funName + "('" + GsonUtils.toJson2(j) + "')";
                mLoadJavascriptCallback.callback(javascript);
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }

    }


    @JavascriptInterface
    public void vUploadImage(String message) {
        // The parsed parameters are kept for vReadyImage2; the picker starts with request code 1,
        // which the host sees in its activity result.
        this.upLoadParams = (UpLoadImageParams) GsonUtils.fromJson2(message, UpLoadImageParams.class);
        mContext.startActivityForResult(new Intent(mContext, SelectPicPopupWindow.class), 1);
    }


    @JavascriptInterface
    public void vShowTips(String message) {
        // Shows the page's text as a short toast in the host activity.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void vNavbar(boolean isShow) {
        try {
            // Passes the flag to the host's setRefreshEnabled; any failure is logged and ignored.
            mContext.setRefreshEnabled(isShow);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @JavascriptInterface
    public void vShare(String json) {
        try {
            // Invalid JSON is logged; a null parse result leaves the host's share data as it was.
            ShareBean bean = (ShareBean) GsonUtils.fromJson2(json, ShareBean.class);
            if (bean != null) {
                mContext.setShareData(bean);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @JavascriptInterface
    public void vShareVisible(boolean visible) {
        try {
            // Passes the flag to the host's setNavEnabled; any failure is logged.
            mContext.setNavEnabled(visible);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @JavascriptInterface
    public void vPreviewImage(String urls) {
        // Expects a url list and an optional index, so {"url":["a.jpg","b.jpg"],"index":1} opens
        // the dialog on the second image.
        vPreviewImageParams urlList = (vPreviewImageParams) GsonUtils.fromJson2(urls, vPreviewImageParams.class);
        showImageView(urlList);
    }

    /**
     * rush to buy
     */
    @JavascriptInterface
    public void goodsKillIndex(String prdouctid, String activeid) {
        // Opens the seckill detail screen with the product and activity IDs as extras.
        Intent intent = new Intent(mContext, SeckillProductDetailActivity.class);
        intent.putExtra("key_product_id", prdouctid);
        intent.putExtra("key_activity_id", activeid);
        mContext.startActivity(intent);
    }

    /**
     * Fragment tag under which the preview dialog is added.
     */
    static final String KEY_VIEWPAGER_DIALOG = "showImage";

    void showImageView(final vPreviewImageParams params) {
        // A null parse result or a missing url list shows nothing.
        if (params != null && params.url != null) {
            try {
                final ShowImageViewDialog dialog = new ShowImageViewDialog();
                Bundle itent = new Bundle();
                // The keys array and index carry the image list and the starting position to
                // ShowImageViewDialog.
                itent.putStringArray("array", trans(params.url));
                itent.putInt("index", params.index);
                dialog.setArguments(itent);
                dialog.setOnClickListener(new ShowImageViewDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            // A click reported by the dialog closes it; errors from dismiss are
                            // logged.
                            dialog.dismiss();
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                });
                dialog.show(mContext.getSupportFragmentManager(), KEY_VIEWPAGER_DIALOG);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    String[] trans(List<String> als) throws Exception {
        // Copies the list into a new array of the same size, keeping list order.
        String[] sa = new String[als.size()];
        als.toArray(sa);
        return sa;

    }

    /**
     * Gson target for vPreviewImage; index is 0 when the JSON leaves it out.
     */
    class vPreviewImageParams {
        public int index = 0;
        public List<String> url;
    }

}
