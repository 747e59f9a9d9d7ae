/*
 * A login screen base that hosts a WebView for slider verification and finishes a successful
 * login. initEmptyLayout must run first, since it creates and configures the web view; until then
 * bindEmptyLayoutListeners and showEmptyLayout do nothing. The page sends its result back through
 * JsInterface to onSlideDataReceived. MessageHandler passes messages on to onMessage.
 * onLoginSuccess stores the user, refreshes the shared managers and then calls loginCallback.
 */
package com.rendanix.global.ui.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.AccountListener;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.db.UserDbHelper;
import com.rendanix.global.ui.callback.FragmentCallback;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.ref.WeakReference;

public class LoginBaseFragment extends BaseFragment implements AccountListener.LoginResultListener {
    /**
     * Must be set through setLoginCallback before onLoginSuccess runs, which uses it without a
     * null check.
     */
    protected FragmentCallback loginCallback;
    protected WebView webView;

    /**
     * Holds the fragment only weakly, so a queued message does not keep it reachable; each message
     * goes to onMessage, which does nothing unless a subclass overrides it.
     */
    protected static class MessageHandler extends Handler {
        private final WeakReference<LoginBaseFragment> fragmentRef;

        public MessageHandler(LoginBaseFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ((LoginBaseFragment) this.fragmentRef.get()).onMessage(msg);
        }
    }

    /** Receives the slider verification result from the web page. */
    public class JsInterface {
        /**
         * The annotation is what makes this method visible to page scripts; WebView calls it on
         * its own background thread, not the main thread.
         */
        @JavascriptInterface
        public void getSlideData(String data) {
            LoginBaseFragment.this.onSlideDataReceived(data);
        }
    }

    protected void onMessage(Message message) {
    }

    public void setLoginCallback(FragmentCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    /**
     * The user is saved to the database and set on UserManager2 before the cart refresh and the
     * NOTIFY_LOGIN_SUCC post, so listeners that react to those see the new user; the callback runs
     * last.
     */
    @Override
    public void onLoginSuccess(User user) {
        hideLoading();
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", this.pageLabel, PageRoute.LOGIN_NEW.getPagePath(), "");
        ToastUtils.showToast(getContext(), (int) R.string.login_succ);
        UserDbHelper.save(getContext(), user);
        UserManager2.getInstance().setUser(user);
        CartManager.getInstance().notifyInitCart();
        appEvents.postNotification("NOTIFY_LOGIN_SUCC");
        hideLoading();
        this.loginCallback.onLoginSuccess(user);
    }

    @Override
    public void onLoginResult(String message, boolean needSlider) {
    }

    @Override
    public void initViews(View view, Bundle bundle) {
    }

    public void initEmptyLayout(View view) {
        this.webView = (WebView) view.findViewById(R.id.view_stub);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                VdsAgent.loadUrl((View) webView, url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load on any certificate error rather than continuing.
                sslErrorHandler.cancel();
            }
        });
        WebChromeClient chromeClient = new WebChromeClient();
        this.webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(this.webView, chromeClient);
        this.webView.requestFocus();
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.setLayerType(2, null);
        WebSettings settings = this.webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getContext().getDir("", 0).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getDir("cache", 0).getPath());
        // 5242880 bytes is 5 × 1024 × 1024.
        settings.setAppCacheMaxSize(5242880);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        // With LOAD_NO_CACHE every load goes to the network, even though an app cache path is
        // configured above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This replaces the default user agent completely, so the page sees only this string.
        settings.setUserAgentString("androidGlobal");
        // setMixedContentMode only exists from API 21 onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach JsInterface under the name jsObjectWebView, for example
        // jsObjectWebView.getSlideData(result).
        this.webView.addJavascriptInterface(new JsInterface(), "jsObjectWebView");
    }

    /** Shows the web view and loads the slider verification page. */
    protected void bindEmptyLayoutListeners() {
        if (this.webView != null) {
            this.webView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) this.webView, View.VISIBLE);
            // Each call reloads the verification page from the start, because caching is turned
            // off.
            this.webView.loadUrl("https://m.shop.example/act-richang-app-alisdk.html");
            VdsAgent.loadUrl((View) this.webView, "https://m.shop.example/act-richang-app-alisdk.html");
        }
    }

    /** Hides the slider verification web view. */
    protected void showEmptyLayout() {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) this.webView, View.GONE);
        }
    }

    /**
     * Default does nothing; overrides run on the JavaScript bridge thread and must move UI work to
     * the main thread.
     */
    protected void onSlideDataReceived(String data) {
    }
}
