/*
 * Shows one community article in a WebView from a local HTML template. initData reads the article
 * from the intent, configures the WebView and attaches a JSInterface named
 * "AndroidJavascriptBridge" with this activity as its JSCallback. loadData asks the presenter for
 * the detail by articleId. onArticleDetailLoaded then stores it and fills the asset template,
 * turning image placeholders in the body into img tags. Calls from page scripts (login, product,
 * callback) are posted to messageHandler and become activity starts, while link navigation inside
 * the page is intercepted by CustomWebViewClient. The share button is added only when the detail
 * has both a link and a cover.
 */
package com.rendanix.global.ui.activity.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.community.ArticleBean;
import com.rendanix.global.manager.bean.community.ArticleDetailBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.presenter.community.ArticlePresenter;
import com.rendanix.global.manager.contract2.ArticleDetailCallbacks;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.JSCallback;
import com.rendanix.global.utils.html.JSInterface;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleDetailActivity extends BaseActivity2 implements ArticleDetailCallbacks.ArticleDetailListener, JSCallback {

    /* JS回调用 */
    public static final int MSG_CALLBACK = 5;
    /**
     * Message codes for messageHandler, alongside MSG_CALLBACK. The handler also reacts to the raw
     * codes 998 (upload success) and 1002 (upload failure). REQUEST_CODE_LOGIN is sent both as an
     * extra and as the request code of the login screen.
     */
    public static final int MSG_LOGIN = 2002;
    public static final int MSG_GOODS = 2004;
    public static final int REQUEST_CODE_LOGIN = 3;

    private WebView webView;
    /**
     * Forwarded as the isTg extra when a product page is opened from the page.
     */
    public boolean fromTg = false;
    private JSInterface jsInterface = null;
    private ArticlePresenter articlePresenter;
    private ArticleBean.ListArticle.Article article;
    /**
     * Filled by buildArticleContent in img_list order, so position i matches the imageWake(i)
     * handler and the index given to openImagePreview.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * login
     */
    private String loginUserId;
    private String loginToken;
    private String loginExtra;

    /**
     * Null until the detail request succeeds. loadArticleHtml and share both check it.
     */
    private ArticleDetailBean.ArticleDetailEntity articleDetail;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_article_detail);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
    }

    @Override
    public void initData() {
        article = (ArticleBean.ListArticle.Article) getIntent().getSerializableExtra("intent_data");
        setupTitleBar();
        webView = (WebView) contentHolder.findView(R.id.article_detail_webview);
        configureWebView(webView);
        // The bridge name given below must match the object name that page scripts call.
        jsInterface = new JSInterface(this, webView, this, destroySignal);
        webView.addJavascriptInterface(jsInterface, "AndroidJavascriptBridge");
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());
    }

    private void setupTitleBar() {
        setTitleBarStyleWithRight("文章详情", R.mipmap.icon_back, R.mipmap.webview_share_icon,
                "", R.color.white, R.color.color_3, R.color.theme_red);
    }

    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        // Network images stay blocked until onPageFinished clears the flag, so the text lays out
        // first.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(getApplicationContext().getDir("db", Context.MODE_PRIVATE).getPath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUserAgentString("AOMAIJIA/10.0 (Android; Linux; Aomaijia mobi/adr-1107051709; U; zh-cn)");

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * 设置右侧按钮
     */
    private void setupRightButton() {
        findTitleBar().setRightImageView(10);
        findTitleBar().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    public void loadData() {
        // The presenter is created once and tied to destroySignal.
        if (articlePresenter == null) {
            articlePresenter = new ArticlePresenter(this, destroySignal);
        }

        loadArticle();
    }

    private void loadArticle() {
        if (articlePresenter == null) {
            loadData();
        }
        // Without an article extra no request is made and no loading view is shown.
        if (article != null) {
            showLoading(true, "");
            JsonObject jsonObject = new JsonObject();
            // The request body is the JSON text {"articleId": ...}.
            jsonObject.addProperty("articleId", article.articleId);
            articlePresenter.getArticleDetail(jsonObject.toString());
        }
    }

    private void loadArticleHtml() {
        if (articleDetail != null) {
            if (!TextUtils.isEmpty(articleDetail.art_link) && !TextUtils.isEmpty(articleDetail.cover)) {
                setupRightButton();
            }

            try {
                InputStream input = getAssets().open("article_detail.html");
                // available() is taken as the full asset length, and the whole template is read in
                // one call.
                int size = input.available();
                byte[] buffer = new byte[size];
                input.read(buffer);
                input.close();
                String strTxt = new String(buffer, "utf-8");
                // Title, author and time are HTML-encoded. The content is inserted as is because
                // it carries the img markup built by buildArticleContent.
                String result = strTxt.replace("#==#articleTitle#==#", TextUtils.htmlEncode(articleDetail.title))
                        .replace("#==#articleAuthor#==#", TextUtils.htmlEncode(articleDetail.author))
                        .replace("#==#articlePostTime#==#", TextUtils.htmlEncode(articleDetail.create_time))
                        .replace("#==#articleContent#==#", buildArticleContent());
                // loadDataWithBaseURL is given a null base URL, so the page has no origin of its
                // own. Every link it follows goes through shouldOverrideUrlLoading.
                webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                hideLoading();
            } catch (IOException e) {
                // A read or encoding failure is only logged. The WebView stays empty and the
                // loading view stays until onArticleDetailLoaded hides it.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建articleBody字符串，把[#imgN]占位符替换成img标签
     */
    private String buildArticleContent() {
        // content_app holds [#imgN] placeholders. img_list is a JSON array of objects with src,
        // width, height and index.
        String articleBodyString = articleDetail.content_app;
        JSONArray imgListArray;
        try {
            imgListArray = new JSONArray(articleDetail.img_list);
            int p;
            for (int i = 0; i < imgListArray.length(); i++) {
                JSONObject obj = imgListArray.getJSONObject(i);
                imageUrls.add(obj.getString("src"));
                int height;
                try {
                    // The height is scaled to screen width and keeps the aspect ratio with integer
                    // division. For example, a 600x400 image on a 1080 px screen gives
                    // 400*1080/600 = 720. A missing field or a zero width throws and falls back to
                    // 0.6 of the screen width, which is 648 here.
                    height = ((obj.getInt("height") * ScreenUtils.getScreenWidth())) / (obj.getInt("width"));
                } catch (Exception e) {
                    height = (int) (ScreenUtils.getScreenWidth() * 0.6);
                }

                String replaceObj;
                // The id comes from the item's "index" field, but the click handler gets the array
                // position i.
                replaceObj = "<img alt=\"图片加载中...\" style='margin-left:10px;margin-right:10px' " +
                        "src='" + TextUtils.htmlEncode(obj.getString("src")) + "' id = '" + obj.getInt("index") + "' " +
                        "width = '" + ScreenUtils.getScreenWidth() + "' height = '" + height + "' " +
                        "onClick='imageWake(" + i + ")'>";
                p = i;
                // The placeholder number is the array position i, and String.replace swaps every
                // occurrence of it.
                articleBodyString = articleBodyString.replace("[#img" + p + "]", replaceObj);
            }
        } catch (JSONException e) {
            // On a parse error the body is returned with the replacements made so far and the rest
            // of its placeholders left as text.
            e.printStackTrace();
        }
        return articleBodyString;
    }

    @Override
    public void onArticleDetailLoaded(ArticleDetailBean articleDetailBean) {
        // A null response or null data shows the system-exception empty state instead of the page.
        if (articleDetailBean != null && articleDetailBean.data != null) {
            articleDetail = articleDetailBean.data;
            loadArticleHtml();
        } else {
            setEmptyState(ResUtils.getString(R.string.tools_system_exception), false);
        }
        hideLoading();
    }

    @Override
    public void onArticleDetailFailed(String msg) {
        hideLoading();
        setEmptyState(ResUtils.getString(R.string.tools_new_error), false);
    }

    public void openImagePreview(int currentIndex) {
        // Opens the viewer only for a non-empty list and an index below its size. The whole url
        // list and the start position are passed.
        if (imageUrls != null && imageUrls.size() > 0 && currentIndex < imageUrls.size()) {
            Intent intent = new Intent(ArticleDetailActivity.this, ImageViewPagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imgIdArray", imageUrls);
            intent.putExtras(bundle);
            intent.putExtra("position", currentIndex);
            startActivity(intent);
        }
    }

    private void share() {
        // The event is logged before the data check, so it counts taps even when sharing is
        // refused.
        Analytics.onEvent(this, "9_4_1");
        if (articleDetail != null
                && !TextUtils.isEmpty(articleDetail.art_link)
                && !TextUtils.isEmpty(articleDetail.cover)) {
            ShareContent content = new ShareContent();
            content.setImageUrl(articleDetail.cover);
            content.setTitle(articleDetail.title);
            content.setDescription(articleDetail.intro);
            content.setUrl(articleDetail.art_link);
            ShareManager.getInstance().shareToBoard(this, content);
        } else {
            ToastUtils.showShortText(appContext, "分享数据存在为空");
        }
    }

    @Override
    public void isLogin(String userId, String token, String extra) {
        loginUserId = userId;
        loginToken = token;
        loginExtra = extra;
        if (!UserManager.getInstance().isLoggedIn()) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_LOGIN;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void goodsProduct(String tid, String shopID, boolean isTg) {
        Message msg = messageHandler.obtainMessage();
        // Packed as {tid, shopID} and unpacked by index in the MSG_GOODS case.
        msg.obj = new String[]{tid, shopID};
        msg.what = MSG_GOODS;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void goodsProduct(String tid, boolean isTg) {
        // The two-argument form sends an empty shop id.
        goodsProduct(tid, "", isTg);
    }

    @Override
    public void addToCart(String productId, int quantity) {
        if (!TextUtils.isEmpty(productId)) {
            // Empty ids are ignored. No result callback is given, so the page gets no feedback.
            CartManager.getInstance().addToCartWithCount((Context) this, productId, quantity, "",
                    (CartManager.ResultCallback) null);
        }
    }

    @Override
    public void callback(String arg) {
        // Posted with the script's argument, but the MSG_CALLBACK case does nothing with it.
        Message msg = messageHandler.obtainMessage();
        msg.obj = arg;
        msg.what = MSG_CALLBACK;
        messageHandler.sendMessage(msg);
    }

    /**
     * Takes the looper of the thread that runs the field initializer, the one constructing the
     * activity. dispatchMessage is overridden instead of handleMessage, so Runnables posted to
     * this handler are never run.
     */
    private Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 图片上传成功
                case 998:
                    hideLoading();
                    ToastUtils.showShortToast(ArticleDetailActivity.this, R.string.file_upload_success);
                    UserImageBean bean = (UserImageBean) msg.obj;
                    if (bean != null
                            && bean.data != null
                            && bean.data.size() > 0) {
                        // The first uploaded entry's url and base64 string are handed back to the
                        // page through the bridge.
                        jsInterface.vReadyImage2(bean.data.get(0).url, bean.data.get(0).image_base64_str);
                    }
                    break;
                // 图片上传失败
                case 1002:
                    hideLoading();
                    ToastUtils.showShortToast(ArticleDetailActivity.this, R.string.file_upload_fail);
                    break;
                case MSG_LOGIN:
                    Intent intent = new Intent(ArticleDetailActivity.this, LoginActivityV2.class);
                    intent.putExtra("requestCode", REQUEST_CODE_LOGIN);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    break;
                case MSG_GOODS:
                    String[] params = (String[]) msg.obj;
                    Intent productDetailIntent = new Intent(ArticleDetailActivity.this, ProductDetailActivity.class);
                    // The shop id may be "" when the two-argument goodsProduct was used.
                    productDetailIntent.putExtra("key_product_id", params[0]);
                    productDetailIntent.putExtra("shopId", params[1]);
                    productDetailIntent.putExtra("isTg", fromTg);
                    startActivity(productDetailIntent);
                    break;
                case MSG_CALLBACK:
                    break;
                default:
                    break;
            }
        }
    };

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView never loads a clicked URL itself; each one is
            // handled or dropped here.
            if (!NavigationHelper.isEmptyObject((Object) url)) {
                // Any URL containing "tel:" opens the dialer.
                if (url.indexOf("tel:") > -1) {
                    startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                } else {
                    if (url.startsWith("bbgapp://rendanix?")) {
                        try {
                            // The text after the scheme prefix is parsed as JSON, and
                            // args.imageIndex picks the image to preview. Malformed JSON is only
                            // logged.
                            JSONObject json = new JSONObject(url.replace("bbgapp://rendanix?", ""));
                            JSONObject jsonObject = json.getJSONObject("args");
                            int currentIndex = jsonObject.getInt("imageIndex");
                            openImagePreview(currentIndex);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other link opens in a separate WebActivity with an empty title.
                        Intent intent = new Intent(ArticleDetailActivity.this, WebActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each load and lets the images blocked in configureWebView download.
            webView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    private class CustomChromeClient extends WebChromeClient {
        /**
         * web调用alert
         */
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // Shows the page's alert as a native dialog. result.confirm is called only from the OK
            // button.
            AlertDialog.Builder b = new AlertDialog.Builder(ArticleDetailActivity.this)
                    .setTitle("提示：").setMessage(message)
                    .setPositiveButton("ok",
                            new DialogInterface.OnClickListener() {
                                // 点击“确认”后的操作
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            });

            b.setCancelable(true);
            b.create();
            b.show();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    @Override
    protected void onDestroy() {
        if (messageHandler != null) {
            // Drops pending login and product messages so no screen starts after the activity is
            // destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
