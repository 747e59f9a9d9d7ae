/*
 * Shows an HTML string in a WebView inside an animated popup with a settable title; the backdrop
 * dismisses at once, the close button after a half-turn animation.
 */
package com.rendanix.global.ui.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.tools.Utils.dialog.ViewAnimations;

/**
 * 功能：关税说明Dialog
 */
public final class WebViewPopup extends AnimatedPopupWindow implements View.OnClickListener {

	public WebViewPopup(Activity activity, String tabRate) {
		super(activity, R.layout.pop_webview);
		viewHolder.itemView.setOnClickListener(this);
		viewHolder.setOnClickListener(R.id.pop_close, this);
		WebView webView = (WebView) viewHolder.findView(R.id.pd_tariff_webview);
		//用于设置滚动条的显示样式
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		// JavaScript is on, nothing is cached, and text zoom is fixed at 100 percent.
		webSettings.setJavaScriptEnabled(true);//设置支持Javascript
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setTextZoom(100);
		// Only an exact "<body>" tag gets the zero margin and 8px padding; a body tag with
		// attributes is left unchanged.
		String s = tabRate.replace("<body>", "<body style=\"margin: 0px; padding: 8px\" >");
		// The HTML is loaded straight from the string as UTF-8 text/html.
		webView.loadDataWithBaseURL("", s, "text/html", "UTF-8", "");
		animateIn();
	}

	public void setTitle(String content) {
		TextView title = (TextView) viewHolder.findView(R.id.pop_title);
		// Null or empty content falls back to a fixed text.
		if (TextUtils.isEmpty(content)) {
			title.setText("");
		} else {
			title.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		// Same rule as the constructor's listeners: backdrop closes at once, close button after
		// rotating.
		if (v.getId() != R.id.pop_close) {
			dismiss();
			return;
		}
		ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
			@Override
			public void onAnimationEnd(View view) {
				dismiss();
			}
		});
	}
}
