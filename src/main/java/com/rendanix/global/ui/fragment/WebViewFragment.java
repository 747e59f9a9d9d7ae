/*
 * Base fragment that hosts a WebView and reacts to login results. initEmptyLayout must run first,
 * because onRefresh and hideWebView do nothing while webView is null. It finds the WebView, keeps
 * http and https links inside it, cancels loads on SSL errors and exposes JsBridge to page
 * scripts. Page slide data and handler messages go to handleSlideData and dispatchMessage, which
 * are empty here and protected so subclasses can override them. onLoginSuccess stores the user,
 * updates the managers and passes the user to the presenter given through setPresenter.
 */
package com.rendanix.global.ui.fragment;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.LoginContract;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.db.UserStore;
import com.rendanix.global.ui.iview.ShareView;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.lang.ref.WeakReference;

public class WebViewFragment extends BaseFragment implements LoginContract.LoginCallback {

    /**
     * Holds the fragment through a weak reference, so a queued message does not keep it alive.
     * Messages that arrive after the fragment is collected are dropped.
     */
    protected static class WebMessageHandler extends Handler {

        private final WeakReference<WebViewFragment> ownerRef;

        public WebMessageHandler(WebViewFragment fragment) {
            ownerRef = new WeakReference<WebViewFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewFragment fragment = ownerRef.get();
            // the fragment may already have been collected
            if (fragment != null) {
                fragment.dispatchMessage(msg);
            }
        }

    }

    protected WebView webView;

    /**
     * Must be set through setPresenter before a login succeeds, because onLoginSuccess calls it
     * without a null check.
     */
    protected ShareView presenter;

    public void setPresenter(ShareView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGlobeReached() {
    }

    @Override
    public void onStateChanged(String className, boolean success) {

    }

    /**
     * Steps in order: track the login event, show a toast, save the user through UserStore, update
     * UserManager, reinitialise the cart, refresh the session, then bind the user to the
     * presenter.
     */
    @Override
    public void onLoginSuccess(User user) {
        hideLoading();
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "",this.referrerPage, PageRoute.LOGIN_NEW.getPagePath(), "");
        ToastUtils.showToast(getContext(), R.string.login_succ);
        UserStore.saveUser(getContext(), user);
        //更新user
        UserManager.getInstance().updateUser(user);
        //更新购物车
        CartManager.getInstance().notifyInitCart();
        SessionRefresher.refresh();
        hideLoading();
        presenter.bindUser(user);
    }

    public void initEmptyLayout(View rootView) {
        // The layout must contain a WebView with the id view_stub, or the cast fails.
        webView = (WebView) rootView.findViewById(R.id.view_stub);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-network URLs return false, so the WebView handles them itself. http and
                // https URLs are loaded into this same view and reported as handled.
                if (!URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        //设置默认获取焦点
        webView.requestFocus();
        //设置WebView的滚动条
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);// 开启硬件加速
//获取webview的设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);//设置支持多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        // Both storage paths are private app directories from getDir. getContext() must be
        // non-null here, so call this only while the fragment is attached.
        String dir = this.getContext().getDir("", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath = this.getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // 设置Application caches缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        // 设置Application 缓存的最大大小
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true);//是否显示缩放工具
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // LOAD_NO_CACHE makes every page load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Replaces the whole default user-agent string, so servers receive only this value.
        webSettings.setUserAgentString("androidGlobal");
        // Mixed-content mode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach JsBridge under the name jsObjectWebView. Only its
        // @JavascriptInterface methods can be called from script.
        webView.addJavascriptInterface(new JsBridge(), "jsObjectWebView");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Makes the WebView visible and loads the fixed page URL. Does nothing before initEmptyLayout.
     */
    protected void onRefresh(){
        if(webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://m.shop.example/act-richang-app-alisdk.html");
        }
    }

    protected void hideWebView(){
        if(webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    public class JsBridge {

        /**
         * The WebView invokes this on a background thread, not the UI thread, so any
         * handleSlideData override must post its view work to the main thread.
         */
        @JavascriptInterface
        public void getSlideData(String data) {
            handleSlideData(data);
        }
    }

    /**
     * Empty hook that receives messages from WebMessageHandler while the fragment is still
     * reachable.
     */
    protected void dispatchMessage(Message msg) {

    }

    /**
     * Empty hook that receives the raw string passed by page script to getSlideData.
     */
    protected void handleSlideData(String data) {

    }
}
