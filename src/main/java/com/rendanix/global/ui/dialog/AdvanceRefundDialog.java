/*
 * Shows a refund-rule HTML string in a fixed-size, centred dialog built around a WebView.
 * newInstance stores the string in the arguments bundle, and onCreateView later reads it back in
 * initView to fill the page and wire the confirm button. onStart then makes the window background
 * transparent and sizes the window, so layout and content setup stay apart. show and dismiss catch
 * and print any exception, and each UI event is also passed to VdsAgent.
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
import com.rendanix.tools.Utils.DisplayUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AdvanceRefundDialog extends DialogFragment {

    private static final String KEY_REFUND_RULE = "refundRule";
    private View rootView;

    /**
     * Always create instances through this factory, because initView reads the rule from the
     * arguments with no null check on the bundle.
     */
    public static AdvanceRefundDialog newInstance(String refundRule) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_REFUND_RULE, refundRule);
        AdvanceRefundDialog advanceRefundDialog = new AdvanceRefundDialog();
        advanceRefundDialog.setArguments(arguments);
        return advanceRefundDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_advance_refund, container, false);
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // initView runs inside onCreateView, so if the fragment has no dialog or window, the
        // WebView stays empty and the confirm button gets no listener.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        String refundRule = getArguments().getString(KEY_REFUND_RULE);
        getDialog().setCanceledOnTouchOutside(true);
        // Must run before the dialog's content view is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webview = (WebView) rootView.findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 16 gives a cap of 16,777,216 bytes (16 MiB).
        webSettings.setAppCacheMaxSize(1024 * 1024 * 16);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        WebChromeClient wvcc = new WebChromeClient();
        webview.setWebChromeClient(wvcc);
        VdsAgent.setWebChromeClient(webview,wvcc);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // The rule is loaded as HTML text with an empty base URL rather than fetched, and the same
        // call is repeated to VdsAgent on the next line.
        webview.loadDataWithBaseURL("", refundRule, "text/html", "UTF-8", "");
        VdsAgent.loadDataWithBaseURL(webview,"", refundRule, "text/html", "UTF-8", "");
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Goes through the overridden dismiss below, so a failure while closing is printed
                // rather than thrown.
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // 295 by 320 dp is converted to pixels for the current screen density.
        params.width = DisplayUtils.dp2px(295f);
        params.height = DisplayUtils.dp2px(320f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing, such as a commit after the host saved its state, is printed
        // and not rethrown, so the caller gets no sign that the dialog did not appear.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this,manager, tag);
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
