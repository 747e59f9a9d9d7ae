/*
 * Shows an HTML string passed in through newInstance in a WebView, with JavaScript on and zoom
 * off. Link navigation is blocked, so the view never leaves the supplied content. The WebView is
 * paused and destroyed along with the fragment.
 */
package com.rendanix.parallelcar.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragment;

public final class PCWebFragment extends PCBaseFragment {
    private WebView webView;

    /**
     * The HTML is stored in the arguments so it survives fragment recreation; initView reads it
     * back.
     */
    public static PCWebFragment newInstance(final String tabContent) {
        final Bundle arguments = new Bundle();
        arguments.putString("tabContent", tabContent);
        PCWebFragment instance = new PCWebFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pc_fragment_webview, container, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Needs the arguments set by newInstance. Without them getArguments returns null and this
        // line throws.
        String tabContent = getArguments().getString("tabContent");
        webView = (WebView) rootView.findViewById(R.id.pc_webview);
        webView.getSettings().setSupportZoom(false); //设置不支持缩放
        webView.getSettings().setBuiltInZoomControls(false); //不使用内置缩放控件
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存方式
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //设置加载优先级
        webView.getSettings().setJavaScriptEnabled(true); //设置允许本地 JavaScript执行
        //设置布局适配屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes every link, so no navigation happens.
                return true;
            }
        });
        // Loads the string as HTML with an empty base URL and no history URL.
        webView.loadDataWithBaseURL("", tabContent, "text/html", "utf-8", null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The wide viewport is turned on only from KitKat onward.
            webView.getSettings().setUseWideViewPort(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses WebView processing while the fragment is paused.
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the WebView when the fragment is destroyed.
            webView.destroy();
        }
    }
}
