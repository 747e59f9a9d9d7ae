/*
 * WebView subclass that loads a page with JavaScript on and exposes a TagClouldJsCallback under
 * the name AndroidJavascriptBridge. Links that are followed stay inside this view. Strings handed
 * back through callback are queued on mHandler, which then passes them to loadUrl on the handler's
 * Looper thread. The bridge exists only after showWebView has run.
 */
package com.rendanix.global.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanix.global.utils.html.BBGJsCallback;
import com.rendanix.global.utils.html.TagClouldJsCallback;

@SuppressLint("NewApi")
public class TagClouldWebView extends WebView implements BBGJsCallback.LoadJavascriptCallback {
	public TagClouldWebView(Context context, AttributeSet attrs, int defStyle,
                            int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	public TagClouldWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TagClouldWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagClouldWebView(Context context) {
		super(context);
	}
	
	
@SuppressWarnings("deprecation")
public void showWebView(String url){
	this.getSettings().setJavaScriptEnabled(true);
	// These settings fit the page to the screen width and allow zoom. LOAD_NO_CACHE makes every
	// load skip the cache.
	this.getSettings().setLoadWithOverviewMode(true);
	this.getSettings().setUseWideViewPort(true);
	this.getSettings().setSupportZoom(true);
	this.getSettings().setBuiltInZoomControls(true);
	this.getSettings().setDefaultTextEncodingName("utf-8");
	this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	this.loadUrl(url);
	// The bridge gets this view as both its WebView and its LoadJavascriptCallback, so its results
	// come back through callback below.
	callback = new TagClouldJsCallback(getContext(),this,this);
	this.addJavascriptInterface(callback, "AndroidJavascriptBridge");
	// 在本 WebView 内打开链接，并重新注册 js 回调
	this.setWebViewClient(new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps navigation inside this view. Each
			// followed link also builds a new bridge object, which replaces the callback field.
			view.loadUrl(url);
			callback = new TagClouldJsCallback(getContext(),TagClouldWebView.this,TagClouldWebView.this);
			addJavascriptInterface(callback, "AndroidJavascriptBridge");
			return true;
		}
	});
	
	this.setWebChromeClient(new WebChromeClient());
	
}

TagClouldJsCallback callback;

/**
 * 调取js，加载数据
 */
@Override
public void callback(String javascript) {
	Message msg = mHandler.obtainMessage();
	msg.obj = javascript;
	msg.what = ACTION_LOAD;
	mHandler.sendMessage(msg);
}

public static final int ACTION_LOAD = 5;

/**
 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
 * constructs this view.
 */
public Handler mHandler = new Handler() {
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case ACTION_LOAD:
			String javascript = msg.obj.toString();
			TagClouldWebView.this.loadUrl(javascript);
			break;
		default:
			break;
		}
	}
};
}
