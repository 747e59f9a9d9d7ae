/*
 * Shows presale refund rules, passed in as an HTML string, in a WebView inside a centered dialog
 * with a confirm button that closes it. newInstance stores the HTML in the arguments. onCreateView
 * inflates the layout and hands it to setupWebView, and onStart fixes the window size and
 * position. show and dismiss are overridden only to catch exceptions thrown by the fragment
 * framework.
 */
package com.rendanix.global.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * 预售退款说明
 */

public class RefundRuleDialog extends DialogFragment {

    private View rootView;

    private static final String KEY_REFUND_RULE = "refundRule";

    public static RefundRuleDialog newInstance(String refundRule) {
        Bundle args = new Bundle();
        args.putString(KEY_REFUND_RULE,refundRule);
        RefundRuleDialog dialog = new RefundRuleDialog();
        dialog.setArguments(args);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_advance_refund,container,false);
        ViewGroup viewGroup = (ViewGroup)rootView.getParent();
        if(null != viewGroup)viewGroup.removeView(rootView);

        setupWebView(rootView);

        return rootView;
    }

    private void setupWebView(View rootView) {
        // If the dialog or its window is missing, the method returns before loading the HTML or
        // wiring the confirm button, leaving the page blank and the button without a handler.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        String refundRule = getArguments().getString(KEY_REFUND_RULE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webview = (WebView) rootView.findViewById(R.id.webview);
        WebSettings set = webview.getSettings();
        set.setDomStorageEnabled(true);
        // DOM storage is enabled, the app cache is capped at 16 * 1024 * 1024 bytes (16 MB), and
        // LOAD_DEFAULT uses cached resources while they are still valid.
        set.setAppCacheMaxSize(16 * 1024 * 1024);
        set.setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // The rules are rendered straight from the argument string as UTF-8 HTML with an empty
        // base URL, so nothing is fetched to build the page itself.
        webview.loadDataWithBaseURL("", refundRule, "text/html", "UTF-8", "");

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is dp2px(295) wide by dp2px(320) high and centered, with a transparent
        // background so only the inflated layout shows.
        lp.width = ScreenUtils.dp2px(295);
        lp.height = ScreenUtils.dp2px(320);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the framework show, such as committing after the host activity has
        // saved its state, is printed and swallowed instead of reaching the caller.
        try {
            super.show(manager, tag);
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
}
