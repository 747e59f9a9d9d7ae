package com.rendanix.parallelcar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rendanix.parallelcar.AdNavigator;
import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.parallelcar.bean.PCCarArticleDetailGetBean;
import com.rendanix.parallelcar.bean.PCCarInfo;
import com.rendanix.parallelcar.contract.ArticleDetailContract;
import com.rendanix.parallelcar.presenter.ArticleDetailPresenter;
import com.rendanix.parallelcar.utils.BooleanUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻动态的详情界面
 */

public final class PCNewsDetailActivity extends PCBaseFragmentActivity implements ArticleDetailContract.ArticleDetailView {

    private ImageView titleLeftView;
    private ImageView titleRightView;
    private WebView webView;
    private ArticleDetailPresenter presenter;
    private PCCarArticleDetailGetBean articleDetail;

    private ImageBridge jsBridge;
    /**
     * Filled only by registerNetworkReceiver; position i holds the URL of the image that replaced
     * "[#img" + i + "]", which is the position openImageViewer receives.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Matches any rgb(...) colour with any letter case, such as "RGB(255, 0, 0)"; the lazy ".*?"
     * stops at the first closing parenthesis.
     */
    private String rgbPattern = "[rR][gG][Bb]\\(.*?\\)";

    @Override
    public void initView() {
        setContentView(R.layout.pc_activity_newsdetail);
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.pc_bar_color));
    }

    @Override
    public void initData() {
        titleLeftView = (ImageView) recyclerHolder.findView(R.id.pc_titleLeft);
        titleRightView = (ImageView) recyclerHolder.findView(R.id.pc_titleRight);

        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PCNewsDetailActivity.this.finish();
            }
        });

        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone button does nothing when no car telephone number is set.
                if (!TextUtils.isEmpty(PCCarInfo.getInstance().getCarTelePhone())) {
                    PhoneUtils.callPhone(PCNewsDetailActivity.this, PCCarInfo.getInstance().getCarTelePhone());
                }
            }
        });

        webView = (WebView) findViewById(R.id.pc_webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUserAgentString("SAMPLEAPP/10.0 (Android; Linux; Sampleapp mobi/adr-1107051709; U; zh-cn)");
        // Page text renders first; onPageFinished lifts this block so images fetch only after the
        // document is ready.
        settings.setBlockNetworkImage(true);
        // 注意5.0下webview混合内容模式问题
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        jsBridge = new ImageBridge();
        // Page script can call vImageClicked through the object named "AndroidJavascriptBridge";
        // the name must match what the template's script uses.
        webView.addJavascriptInterface(jsBridge, "AndroidJavascriptBridge");
        webView.setWebViewClient(new ArticleWebViewClient());
        webView.setWebChromeClient(new AlertChromeClient());
    }

    @Override
    public void initListener() {
        presenter = new ArticleDetailPresenter(this, bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY));
        // Stays "" if reading the extra throws, so loadArticle is still called once.
        String articleId = "";
        try {
            articleId = getIntent().getStringExtra("articleId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.loadArticle(articleId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called before the WebView calls below, on every resume.
        unregisterNetworkReceiver();
        try {
            // Calls WebView.onResume reflectively; each failure is only printed, so the screen
            // keeps working.
            Method method = webView.getClass().getMethod("onResume", new Class[]{});
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Method method = webView.getClass().getMethod("onPause", new Class[]{});
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages opened inside the WebView first and closes the activity only
        // when no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onArticleLoaded(PCCarArticleDetailGetBean detail) {
        articleDetail = detail;
        // The page is built only for a non-null response with code "0000" and non-null data.info;
        // otherwise the WebView stays empty.
        if (articleDetail != null && "0000".equals(articleDetail.code) && articleDetail.data != null && articleDetail.data.info != null) {
            setupEmptyLayout();
        }
    }

    private void setupEmptyLayout() {
        if (articleDetail == null) {
            return;
        }
        InputStream is;
        try {
            is = getAssets().open("pc_article_detail.html");
            // Sizes the buffer from available() and reads the whole asset in one read call.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();

            String result = new String(buffer, "utf-8");
            // Title, author and time are HTML-encoded so their characters show as text; the
            // content is inserted raw because it carries the generated img tags.
            result = result.replace("#==#articleTitle#==#", TextUtils.htmlEncode(articleDetail.data.info.title));
            result = result.replace("#==#articleAuthor#==#", TextUtils.htmlEncode(articleDetail.data.info.author));
            result = result.replace("#==#articlePostTime#==#", TextUtils.htmlEncode(articleDetail.data.info.create_time));
            result = result.replace("#==#articleContent#==#", registerNetworkReceiver());
            // A null base URL loads the page from a string, so relative links in the template have
            // no server origin.
            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把文章内容中的图片占位符替换为img标签，并收集图片地址
     */
    private String registerNetworkReceiver() {
        String content_app = articleDetail.data.info.content_app;
        try {
            // img_list is a JSON array string; each entry is read for "src", "width", "height" and
            // "index". A JSONException stops the loop, and the content is returned with the
            // replacements made so far.
            JSONArray jsarr = new JSONArray(articleDetail.data.info.img_list);
            for (int is = 0; is < jsarr.length(); is++) {
                JSONObject jsobj = jsarr.getJSONObject(is);
                imageUrls.add(jsobj.getString("src"));
                // Scales the image to screen width and keeps its aspect ratio with integer math:
                // screen 1080, image 800x600 gives 1080 * 600 / 800 = 810.
                int imageHeight = ScreenUtils.getScreenWidth() * jsobj.getInt("height") / jsobj.getInt("width");
                // "[#img0]" gets the first entry, "[#img1]" the second, and so on. The onClick
                // passes the array position, which indexes imageUrls, while the id attribute
                // carries the entry's own "index". The rgb filter below runs once per image, so
                // content with an empty img_list keeps its rgb colours.
                content_app = content_app.replace("[#img" + is + "]", "<img alt=\"图片加载中...\" style=\'margin-left:10px;margin-right:10px\' src=\'" + TextUtils.htmlEncode(jsobj.getString("src")) + "\' id = \'" + jsobj.getInt("index") + "\' width = \'" + ScreenUtils.getScreenWidth() + "\' height = \'" + imageHeight + "\' onClick=\'imageWake(" + is + ")\'>");
                // rgb过滤
                content_app = Pattern.compile(rgbPattern).matcher(content_app).replaceAll("#333333");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content_app;
    }

    private class AlertChromeClient extends WebChromeClient {
        /**
         * Shows page alert() calls as a native dialog; pressing ok confirms the JsResult so the
         * page script continues.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(PCNewsDetailActivity.this)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            result.confirm();
                        }
                    }).setCancelable(true).create().show();
            return true;
        }

        /**
         * Returning true tells WebView that this client takes the file chooser request.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        public void chooseFileByType(ValueCallback uploadMsg, String acceptType) {
        }

        public void chooseFile(ValueCallback<Uri> uploadMsg) {
            chooseFileByType(uploadMsg, "");
        }

        public void chooseFileWithAccept(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            chooseFileByType(uploadMsg, acceptType);
        }
    }

    /**
     * Its method is called by page script on a WebView thread, not the main thread; a non-numeric
     * index is caught and printed, so nothing opens.
     */
    class ImageBridge {
        @JavascriptInterface
        public void vImageClicked(String index) {
           try{
               int tag = Integer.parseInt(index);
               openImageViewer(tag);
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    }

    public void openImageViewer(int index) {
        // Does nothing when no images were collected or when the index is at or past the list
        // size.
        if (imageUrls != null && imageUrls.size() > 0 && index < imageUrls.size()) {
            Intent intent = new Intent(PCNewsDetailActivity.this, PCImageViewPagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imgIdArray", imageUrls);
            intent.putExtras(bundle);
            intent.putExtra("position", index);
            startActivity(intent);
        }
    }

    private class ArticleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!BooleanUtils.isEmpty(url)) {
                // Matches "tel:" anywhere in the URL and hands it to the dialer, which shows the
                // number without calling.
                if (url.indexOf("tel:") > -1) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.startsWith("bbgapp://rendanix?")) {
                    try {
                        String params = url.replace("bbgapp://rendanix?", "");
                        JSONObject obj = new JSONObject(params);
                        obj = obj.getJSONObject("args");
                        int imgId = obj.getInt("imageIndex");
                        openImageViewer(imgId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other non-empty URL goes to AdNavigator.
                    AdNavigator.getInstance().navigate(PCNewsDetailActivity.this, url, "", true, null);
                }
            }
            // Always true, so the WebView never loads any clicked URL itself, not even an empty
            // one.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the activity's webView field; the page text has loaded, so blocked images can
            // now be fetched.
            webView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load rather than proceeding.
            handler.cancel();
        }
    }
}
