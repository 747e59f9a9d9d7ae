/*
 * Shows an HTML string in a WebView inside a dialog pinned to the bottom of the screen, with a
 * close button. newInstance stores the HTML in the arguments, onCreateView inflates the layout,
 * and initWebView loads the HTML into the WebView. onStart stretches the window to the screen
 * width at a height of 175 dp. show and dismiss catch any exception from the fragment transaction
 * and print it instead of throwing.
 */
package com.rendanix.global.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SettleHintDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String KEY_CONTENT = "content";
    private View rootView;

    public static SettleHintDialogFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        SettleHintDialogFragment fragment = new SettleHintDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_settle_hint, container, false);

        initWebView();

        return rootView;
    }

    private void initWebView() {
        String content = getArguments().getString(KEY_CONTENT);
        // Has to come before the dialog gets its content view, which DialogFragment sets after
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        WebView webView = (WebView) rootView.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 16);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        VdsAgent.setWebChromeClient(webView,wvcc);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // Loads the string itself as HTML with an empty base and history URL instead of fetching a
        // page.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        VdsAgent.loadDataWithBaseURL((View) webView, "", content, "text/html", "UTF-8", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent background leaves only the layout's own shape visible, and BOTTOM
            // gravity pins the window to the lower edge.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DisplayUtils.getScreenWidth();
            params.height = DisplayUtils.dp2px(175f);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A failure in super.show, such as showing after the state is saved, is printed, and the
        // dialog then does not appear.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.iv_close) {
            // Closes through the DialogHelper callback instead of calling dismiss directly.
            DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
