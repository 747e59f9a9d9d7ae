/*
 * Shows one help article. The title and HTML body come from the host activity's intent extras
 * under HELP_TITLE_KEY and HELP_CONTENT_KEY. The body is wrapped in a minimal page and loaded into
 * a WebView. Either extra may be missing, in which case that part stays as laid out.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;

public class HelpDetailsFragment extends BaseFragment {
    /**
     * These keys are public so the list screen can fill the same extras this fragment reads.
     */
    public static final String HELP_TITLE_KEY = "help_title";
    public static final String HELP_CONTENT_KEY = "help_content";

    private WebView webView;

    public static HelpDetailsFragment bindEmptyRefresh() {
        return new HelpDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_help_details, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        onSure();
        webView = ((WebView) view.findViewById(R.id.wd_help_detail_content));
        if (hostActivity.getIntent().hasExtra(HELP_TITLE_KEY)) {
            recyclerHelper.setText2(R.id.wd_help_detail_title, hostActivity.getIntent().getStringExtra(HELP_TITLE_KEY));
        }
        if (hostActivity.getIntent().hasExtra(HELP_CONTENT_KEY)) {
            String content = hostActivity.getIntent().getStringExtra(HELP_CONTENT_KEY);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING is used only from API 19 onward; older versions fall back to NORMAL.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            // The page is loaded as data with empty base and history URLs. The UTF-8 given here
            // matches the default text encoding set above.
            webView.loadDataWithBaseURL("", wrapHtml(content), "text/html", "UTF-8", "");
        }
    }

    private void onSure() {
        updateTitleBar("\u5e2e\u52a9\u4e2d\u5fc3", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Adds a device-width viewport with zoom disabled and caps images at the screen width, keeping
     * their height proportional. The content is inserted as raw HTML without escaping, so <p>x</p>
     * becomes the body as-is.
     */
    private String wrapHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>"
                + content + "</body></html>";
    }

}
