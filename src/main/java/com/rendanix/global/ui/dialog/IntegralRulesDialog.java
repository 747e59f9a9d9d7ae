/*
 * Shows HTML rule text in a confirm dialog. showRules inflates a layout holding a WebView,
 * configures it, loads the given HTML string, and passes the view to ConfirmDialogManager with a
 * fixed title and the remaining arguments empty or null.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendanix.global.R;
import com.rendanix.tools.dialog.ConfirmDialogManager;

public class IntegralRulesDialog {


    private Context context;

    public IntegralRulesDialog(Context context) {
        this.context = context;
    }

    public void showRules(final String contentStr) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_integral_rules, null);
        WebView mWebView = (WebView) view.findViewById(R.id.webview);
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setDomStorageEnabled(true);// html5 新属性
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Text is drawn at 80% of normal size, while DOM storage and default caching stay on for
        // the HTML content.
        mSettings.setTextZoom(80);
        mSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebChromeClient(new WebChromeClient());
        // The string itself is the page, loaded with an empty base URL and an empty history URL.
        mWebView.loadDataWithBaseURL("", contentStr, "text/html", "UTF-8", "");
        ConfirmDialogManager.getInstance().showCustomViewDialog(context,
                "奥豆使用规则", view, "", null,
                null, null);
    }

}
