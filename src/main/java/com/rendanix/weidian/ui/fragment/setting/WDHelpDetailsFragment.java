/*
 * Displays one help article taken entirely from the launching intent. EXTRA_HELP_TITLE fills the
 * title view, and EXTRA_HELP_CONTENT is wrapped by wrapHtml and rendered in a WebView. Both extras
 * are optional, and nothing is fetched from the network.
 */
package com.rendanix.weidian.ui.fragment.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 帮助详情
 */
public class WDHelpDetailsFragment extends WDBaseFragment {
    /**
     * 帮助标题
     */
    public static final String EXTRA_HELP_TITLE = "help_title";
    /**
     * 帮助内容
     */
    public static final String EXTRA_HELP_CONTENT = "help_content";

    private WebView webView;

    public static WDHelpDetailsFragment newInstance() {
        return new WDHelpDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_help_details, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitleBar();
        webView = (WebView) view.findViewById(R.id.wd_help_detail_content);
        // When the title extra is absent, the title view keeps its layout default.
        if (activity.getIntent().hasExtra(EXTRA_HELP_TITLE)) {
            holder.setText(R.id.wd_help_detail_title, activity.getIntent().getStringExtra(EXTRA_HELP_TITLE));
        }
        if (activity.getIntent().hasExtra(EXTRA_HELP_CONTENT)) {
            String data = activity.getIntent().getStringExtra(EXTRA_HELP_CONTENT);
            // The encoding and layout settings are applied before the content loads, so the first
            // render already uses them.
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            //根据API的版本兼容处理，本API19以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            String html = wrapHtml(data);
            webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            VdsAgent.loadDataWithBaseURL((View) webView, "", html, "text/html", "UTF-8", "");
        }
    }

    @Override
    public void initData() {

    }

    private void initTitleBar() {
        showTitleBackground("帮助中心", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getTitleBar().setLeftListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.finish();
            }
        });
    }

    /**
     * The content is placed between the body tags exactly as given, so it is interpreted as HTML
     * markup. The viewport matches the device width and turns off user zoom. The style keeps
     * images within the page width while preserving their aspect ratio.
     */
    private String wrapHtml(String content) {
        return "<html><head>" +
                "<meta name=\"viewport\"" +
                " content=\"width=device-width," +
                " initial-scale=1.0," +
                " user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<body>" +
                content +
                "</body>" +
                "</html>";
    }
}
